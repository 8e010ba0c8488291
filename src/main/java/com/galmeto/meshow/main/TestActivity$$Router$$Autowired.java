/*
 * Copies the launching intent's string extra "info" into the target's public info field. The
 * target must be a TestActivity, or the cast throws.
 */
package com.galmeto.meshow.main;

import com.google.gson.Gson;
import com.galmeto.complib.router.IAutowired;

public class TestActivity$$Router$$Autowired implements IAutowired {
  private Gson gson;

  @Override
  public void inject(Object target) {
    gson = new Gson();
    TestActivity substitute = (TestActivity)target;
    substitute.info = substitute.getIntent().getStringExtra("info");
  }
}
