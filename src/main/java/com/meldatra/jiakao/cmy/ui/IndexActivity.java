/*
 * Declares an entry activity with no members of its own; all of its behaviour is inherited.
 */
package com.meldatra.jiakao.cmy.ui;

import com.qixinginc.module.smartapp.app.QXIndexActivity;

public class IndexActivity extends QXIndexActivity {
}
