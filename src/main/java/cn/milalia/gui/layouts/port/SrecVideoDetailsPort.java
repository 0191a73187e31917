/*
 * Lays out a video details screen as one vertical column: a 220dp video view, a body list that
 * takes the remaining weight, and a 55dp comment bar. The constructors build nothing. The column
 * is created only when setActivity is called with a FakeActivity, whose context builds every child
 * and which is also passed to the body list.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.gui.activities.FAUser;

import com.mob.tools.FakeActivity;

public class SrecVideoDetailsPort extends RelativeLayout implements FAUser {
    public LinearLayout contentLayout;
    public SimpleVideoViewPort videoView;
    public SrecVideoDetailsPortBodyList bodyList;
    public SrecVideoDetailsPortCommentBar commentBar;
    
    public SrecVideoDetailsPort(Context context) {
        super(context);
    }

    public SrecVideoDetailsPort(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SrecVideoDetailsPort(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private void buildLayout(FakeActivity fa) {
        contentLayout = new LinearLayout(fa.getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        
        buildChildren(fa);
    }
    
    
    private void buildChildren(FakeActivity fa) {
        videoView = new SimpleVideoViewPort(fa.getContext());
        LinearLayout.LayoutParams vvlp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(220));
        contentLayout.addView(videoView, vvlp);
        
        bodyList = new SrecVideoDetailsPortBodyList(fa.getContext());
        // The body list receives the same activity before it is added to the column.
        bodyList.setActivity(fa);
        LinearLayout.LayoutParams bodylp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the body list whatever height the column has beyond the fixed video view
        // and comment bar.
        bodylp.weight = 1;
        contentLayout.addView(bodyList, bodylp);
        
        commentBar = new SrecVideoDetailsPortCommentBar(fa.getContext());
        LinearLayout.LayoutParams commentlp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dp(55));
        contentLayout.addView(commentBar, commentlp);
    }

    /**
     * Each call builds and adds a new column and reassigns the public fields, which stay null
     * until the first call.
     */
    @Override
    public void setActivity(FakeActivity fa) {
        buildLayout(fa);
    }
    
}
