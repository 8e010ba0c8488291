/*
 * Routes clicks on the views option_1 to option_7 to the matching callback of the listener held by
 * a MoreLoginTypePop. The pop field must be assigned before any click, since it is dereferenced
 * for every listed id.
 */
package com.galmeto.meshow.account;

import android.view.View;

import com.galmeto.meshow.R;

/**
 * 其它登录方式列表选项单击器
 */
class LoginOptionClickListener implements View.OnClickListener {
	MoreLoginTypePop pop;

	@Override
	public void onClick(View v) {
		// Other ids fall through and do nothing; each case is skipped silently when no listener is
		// set.
		switch (v.getId()) {
			case R.id.option_1:
				if (pop.listener != null)
					pop.listener.onLoginOption1(v);
				break;
			case R.id.option_2:
				if (pop.listener != null)
					pop.listener.onLoginOption2(v);
				break;
			case R.id.option_3:
				if (pop.listener != null)
					pop.listener.onLoginOption3(v);
				break;
			case R.id.option_4:
				if (pop.listener != null)
					pop.listener.onLoginOption4(v);
				break;
			case R.id.option_5:
				if (pop.listener != null)
					pop.listener.onLoginOption5(v);
				break;
			case R.id.option_6:
				if (pop.listener != null)
					pop.listener.onLoginOption6(v);
				break;
			case R.id.option_7:
				if (pop.listener != null)
					pop.listener.onLoginOption7(v);
				break;
		}
	}

}
