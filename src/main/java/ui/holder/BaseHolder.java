/*
 * Base for view holders that keep a view and its context, then run the subclass hooks initViews
 * and afterInit, in that order, during construction.
 */
package ui.holder;

import android.content.Context;
import android.view.View;

public abstract class BaseHolder {
    protected final View itemView;
    protected final Context context;
    public BaseHolder(View itemView) {
        this.itemView=itemView;
        this.context=itemView.getContext();
        // These hooks run inside this constructor, so subclass field initializers and constructor
        // bodies have not run yet.
        initViews();
        afterInit();
    }
    protected abstract void initViews();
    public View getItemView(){
        return itemView;
    }
    protected abstract void afterInit();
}
