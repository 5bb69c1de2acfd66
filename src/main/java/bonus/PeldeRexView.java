/*
 * View contract for a bonus screen: it shows a PeldeRexBean, refreshes sharing and toggles
 * progress, alongside MessageView messages and BonusItemView callbacks.
 */
package bonus;

import com.tormedex.functions.bonus.bean.PeldeRexBean;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;

import app.mvp.MessageView;

public interface PeldeRexView extends MessageView, BonusItemView.Callback {

    void showBonus(PeldeRexBean bean);

    void refreshShare();

    void setProgressVisible(boolean visible);
}
