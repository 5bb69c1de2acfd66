package bonusui;

import android.content.Context;

import com.tormedex.functions.bonus.bean.ApplyPeldeRexBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.PeldeRexBean;

/**
 * The bonus page as BonusDialogController drives it: the activities loaded, each countdown tick,
 * the loading state and the answers of applying and opening.
 */
public interface BonusView {
    Context getContext();

    void showBonus(PeldeRexBean bean);

    void refreshShare();

    void setProgressVisible(boolean visible);

    void onApplyPeldeRex(ApplyPeldeRexBean bonus, PeldeRexBean.BonusItem item);

    void onGetBonus(GetBonusBean bonus, PeldeRexBean.BonusItem item);
}
