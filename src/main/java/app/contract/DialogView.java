package app.contract;

import app.mvp.MessageView;

/**
 * Extends MessageView, redeclaring its showDialog and adding a matching hideDialog.
 */
public interface DialogView extends MessageView {
	@Override
	void showDialog();
	void hideDialog();
}
