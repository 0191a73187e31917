/*
 * Full-screen splash shown before MainActivity. It loads a remote image after a short delay and
 * counts down four seconds in the skip text. It moves on when a 4000 ms runnable fires or the user
 * taps that text. closeFinish is the single exit path: it starts MainActivity, finishes, and
 * removes the pending runnable so the jump does not happen twice. onDestroy cancels the timer,
 * removes the runnable and unbinds the views.
 */
package com.Priverel.CardPlay.activity.othermodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Priverel.CardPlay.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

public class WelcomeActivity extends AppCompatActivity {

    @BindView(R.id.iv_guanggao)
    ImageView ivGuanggao;
    @BindView(R.id.tv_welcome_tishi)
    TextView tvWelcomeTishi;
    private String url_Guang=com.Priverel.CardPlay.utils.Config.server("http://connect.splash-host.example/projects/home/cardplay/communication/loading/loadingpage.png");
    private Unbinder bind;
    private MyCountDownTimer countDownTimer;
    private Handler handler =new Handler();
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bind = ButterKnife.bind(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(url_Guang!=null){
                    // A signature built from the current time gives every launch a new cache key,
                    // so Glide fetches the image again instead of serving a cached copy.
                    Glide.with(WelcomeActivity.this).load(url_Guang).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(ivGuanggao);
                }

            }
        }, 100);
        // The timer runs for 4000 ms and ticks every 1000 ms to update the skip text.
        countDownTimer = new MyCountDownTimer(4000, 1000);
        countDownTimer.start();
        runnable = new Runnable() {
            @Override
            public void run() {
                closeFinish();
            }
        };
        // The delay equals the timer length, so the automatic jump happens at about the same
        // moment the countdown ends.
        handler.postDelayed(runnable, 4000);
        tvWelcomeTishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFinish();
            }
        });
    }

    private void closeFinish() {
        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.layout_alpha_in, R.anim.layout_alpha_out);
        // Glide requests are paused so the image load does not go on after this screen has been
        // left.
        Glide.with(this).pauseRequestsRecursive();
        if (handler!=null){
            // Removing the runnable after a tap stops the timed jump from starting MainActivity a
            // second time.
            handler.removeCallbacks(runnable);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
        // Cancelling the timer stops onTick and onFinish from writing to the text view after the
        // views are unbound.
        countDownTimer.cancel();
        if (handler!=null){
            handler.removeCallbacks(runnable);
        }
    }
    /**
     * The class is an inner class, not a static one, so the callbacks can reach tvWelcomeTishi.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvWelcomeTishi.setText("正在跳转");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down; for example, 2500 ms left shows 2.
            tvWelcomeTishi.setText("跳过(" + (millisUntilFinished / 1000) + ")");
        }
    }
}
