/* Stand-in for the FancyGifDialog library's button callback (see FancyGifDialog). */
package com.shashank.sony.fancygifdialoglib;

public interface FancyGifDialogListener {
    void OnClick();
}
