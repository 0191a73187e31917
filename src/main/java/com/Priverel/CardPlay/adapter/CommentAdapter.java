/*
 * List adapter that shows each comment's user name, date and text on rows from item_comment,
 * reusing recycled rows.
 */
package com.Priverel.CardPlay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.bean.Comment;

import java.util.List;

/**
 * 文章评论列表
 */
public class CommentAdapter extends BaseAdapter {
    private final List<Comment> mComments;
    private final Activity mActivity;

    public CommentAdapter(List<Comment> comments, Activity activity) {
        mComments = comments;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mComments.size();
    }

    @Override
    public Comment getItem(int position) {
        // Returns the Comment itself, so callers need no cast.
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and all three text fields are overwritten on every
        // bind, so no values from an earlier comment remain.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_comment, parent, false);
        }
        Comment comment = mComments.get(position);
        ((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(comment.getUser_name());
        ((TextView) convertView.findViewById(R.id.tv_comment_date)).setText(comment.getComment_date());
        ((TextView) convertView.findViewById(R.id.tv_comment_text)).setText(comment.getComment_text());
        return convertView;
    }
}
