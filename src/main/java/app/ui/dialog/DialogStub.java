/*
 * Minimal CenterDialog with nothing to set up, built with a null context.
 */
package app.ui.dialog;

import app.ui.base.CenterDialog;

public class DialogStub extends CenterDialog {

    protected DialogStub() {
        super(null);
    }

    @Override
    public void setupViews() {
        // Nothing to set up.
    }
}
