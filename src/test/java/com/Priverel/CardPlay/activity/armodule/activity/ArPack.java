package com.Priverel.CardPlay.activity.armodule.activity;

import android.graphics.Bitmap;

import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.ArResourceInfo;
import com.Priverel.CardPlay.utils.Config;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A scan pack as the pack screens leave it: unzipped under Config.RES_ROOTDIR, the App.current* globals set. */
final class ArPack {
    static final String FOLDER = "tulou";

    static void use() throws IOException {
        File dir = new File(Config.RES_ROOTDIR, FOLDER);
        new File(dir, "assets").mkdirs();
        Files.write(new File(dir, "index.html").toPath(), "<html><body>土楼</body></html>".getBytes(StandardCharsets.UTF_8));
        StringBuilder helps = new StringBuilder();
        for (String name : new String[]{"门票正面", "门票背面"}) {
            File image = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // A comma goes only between entries, so the two images give {…},{…} with no trailing
            // comma.
            helps.append(helps.length() > 0 ? "," : "").append("{\"image_name\":\"").append(name)
                    .append("\",\"image_downloadPath\":\"file://").append(image.getPath()).append("\"}");
        }
        App.currentResInfo = new Gson().fromJson("{\"name\":\"AR土楼\",\"folderName\":\"" + FOLDER
                + "\",\"descript\":\"对准土楼门票扫描\",\"scanner_image_set\":[" + helps + "]}", ArResourceInfo.class);
        App.currentResDir = Config.RES_ROOTDIR + FOLDER;
        // A file URL to the index.html written above.
        App.currentWardPath = "file://" + App.currentResDir + "/index.html";
    }
}
