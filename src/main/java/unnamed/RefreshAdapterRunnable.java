package unnamed;

final class RefreshAdapterRunnable implements Runnable {

    final ChatView presenter;

    RefreshAdapterRunnable(ChatView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Ignored when no adapter is set.
        if (presenter.adapter != null) presenter.adapter.notifyDataSetChanged();
    }

}
