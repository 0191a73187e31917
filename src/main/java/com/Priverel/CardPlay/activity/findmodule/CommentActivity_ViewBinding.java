/*
 * Butter Knife view binding for CommentActivity: the constructor looks up six views in source by
 * id and assigns them to the activity's package-visible fields, and unbind sets them back to null.
 * A required view that is missing or of another type makes the lookup throw, with the field name
 * in the message. Calling unbind twice throws, because the first call clears target.
 */
package com.Priverel.CardPlay.activity.findmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.customview.NewButtomLayout;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.customview.listview.ListViewLoadMore;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
    /**
     * Held only until unbind, so that the view fields can be cleared.
     */
    protected T target;


    @UiThread
    public CommentActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top, "field 'topLayout'", NewTopLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListViewLoadMore.class);
        target.newButtomLayout = Utils.findRequiredViewAsType(source, R.id.newButtomLayout, "field 'newButtomLayout'", NewButtomLayout.class);
        target.commentTvTitle = Utils.findRequiredViewAsType(source, R.id.comment_tv_title, "field 'commentTvTitle'", TextView.class);
        target.commentAuthom = Utils.findRequiredViewAsType(source, R.id.comment_authom, "field 'commentAuthom'", TextView.class);
        target.tvEmptyTishi = Utils.findRequiredViewAsType(source, R.id.tv_empty_tishi, "field 'tvEmptyTishi'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topLayout = null;
        target.listView = null;
        target.newButtomLayout = null;
        target.commentTvTitle = null;
        target.commentAuthom = null;
        target.tvEmptyTishi = null;

        this.target = null;
    }
}
