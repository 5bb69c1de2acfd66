/*
 * Operations a feedback screen offers: permission helper access, photo removal, submitting contact
 * details, suggestions and upload models, forwarding activity results, and teardown.
 */
package app.presenter;

import android.content.Intent;

import com.dz.lib.utils.permission.PermissionChecker;
import com.tormedex.activity.person.PersonFeedBackActivity;

import java.util.LinkedList;
import java.util.List;

public interface FeedbackView {
    PermissionChecker getPermissionHelper();

    void deletePhoto(String s);

    void submitFeedback(String hideContact, String contactWay, List<String> suggetions, LinkedList<PersonFeedBackActivity.FeedBackUploadBean> uploadModels);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void destroy();

    void submit();
}
