/*
 * Interface for a panel that shows a flower count and a countdown text, with a listener that is
 * notified on buy.
 */
package unnamed;

public interface FlowerPanelView {

    public interface OnBuyListener {

        void onBuy();
    }

    void refillFlowers();

    void setFlowerCount(int n);

    void setBuyListener(OnBuyListener onBuyListener);

    void setCountDownText(String s);

    void showFlowersFull();
}
