package cn.brivovia.library.util;

public class LineBreakLayout extends android.view.ViewGroup {
    public LineBreakLayout(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) { }
}
