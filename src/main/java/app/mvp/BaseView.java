/*
 * View contract for MVP presenters; it adds nothing to MessageView.
 */
package app.mvp;

public interface BaseView extends MessageView {

}
