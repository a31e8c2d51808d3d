/*
 * Keeps the card container in step with its adapter's data: a change rebuilds the cards and lays
 * them out again, while invalidation only rebuilds them.
 */
package unnamed;

import android.database.DataSetObserver;

import cn.brivovia.sns.user.hobby.widget.CardContainer;

public final class CardContainerDataObserver extends DataSetObserver
{
  final CardContainer container;

  public CardContainerDataObserver(CardContainer container)
  {
    this.container = container;
  }

  @Override
  public final void onChanged() {
    super.onChanged();
    CardContainer.refreshCards(this.container);
    CardContainer.layoutCards(this.container);
  }

  @Override
  public final void onInvalidated() {
    super.onInvalidated();
    CardContainer.refreshCards(this.container);
  }
}
