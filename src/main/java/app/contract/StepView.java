package app.contract;

import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.StepInfo;

import app.mvp.MessageView;

/**
 * Extends MessageView to receive step data and to show step info together with its JSON string.
 */
public interface StepView extends MessageView {

    void setStepData(StepDataInfo reportStepInfo);

    void showStepInfo(StepInfo stepInfo, String json);
}
