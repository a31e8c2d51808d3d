package unnamed;

/*
 * 悬浮窗fragment基类
 */
public abstract class BaseFloatingFragment extends FragmentListener {

}
