package unnamed;

public abstract class DraggableDrawer extends android.view.ViewGroup {
    public DraggableDrawer(android.content.Context c) { super(c); }
}
