/*
 * Base presenter that holds one BaseView and registers itself with the default EventBus on
 * construction. Calling detach unregisters it and disposes every subscription tracked in the
 * DisposableManager.
 */
package app.mvp;

import org.greenrobot.eventbus.EventBus;

import rx.disposable.DisposableManager;

import io.reactivex.disposables.Disposable;

public abstract class MvpPresenter {
	public BaseView mUI;
	public DisposableManager disposables = new DisposableManager();

	public MvpPresenter(BaseView mUI) {
		this.mUI = mUI;
		// Registration happens inside this constructor, so it runs before any subclass constructor
		// body.
		onAttach();
	}

	public void addAndDisposeOldByKey(String key, Disposable disposable) {
		disposables.put(key, disposable);

	}

	public void detach() {
		onDetach();
	}

	public Object getView() {
		return getBaseView();
	}

	public void onAttach() {
		EventBus.getDefault().register(this);
	}

	public void onDetach() {
		EventBus.getDefault().unregister(this);
		disposables.disposeAll();
	}

	public void onEvent(String str) {
	}

	public BaseView getBaseView() {
		return mUI;
	}
}
