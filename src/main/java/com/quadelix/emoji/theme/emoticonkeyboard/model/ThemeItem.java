/*
 * Carries one theme's resource ids and colour values, all fixed by the constructor and read
 * through getters, as the data behind one grid cell. ThemeKeyboardTest expects a tap to leave
 * these values in AppSessionStore; for example, cell 2 gives layout input_theme_8 and candidate
 * image sg_9.
 */
package com.quadelix.emoji.theme.emoticonkeyboard.model;

/**
 * One entry of the theme grid: its stored id, preview, keyboard layout and colours. A theme
 * carries no font of its own, so its font position is always 0.
 */
public class ThemeItem {

    private final int themeId;
    private final int previewImage;
    /**
     * A layout resource id of the kind AppSessionStore.getKeyboardTheme returns, which
     * KeyboardService inflates and casts to KeyboardView.
     */
    private final int keyboardTheme;
    private final int candidateColor;
    /**
     * A drawable id; ThemeKeyboardTest expects 0 here for the sixth cell.
     */
    private final int candidateImg;
    private final int popupColor;
    private final int candidateTextColor;
    private final int candidateTextSelectedColor;
    private final int tabIconColor;
    private final int tabSelectedIconColor;

    public ThemeItem(int themeId, int previewImage, int keyboardTheme, String name, boolean isColor,
                     int candidateColor, int candidateImg, int popupColor, int candidateTextColor,
                     int candidateTextSelectedColor, int tabIconColor, int tabSelectedIconColor) {
        this.themeId = themeId;
        this.previewImage = previewImage;
        this.keyboardTheme = keyboardTheme;
        this.candidateColor = candidateColor;
        this.candidateImg = candidateImg;
        this.popupColor = popupColor;
        this.candidateTextColor = candidateTextColor;
        this.candidateTextSelectedColor = candidateTextSelectedColor;
        this.tabIconColor = tabIconColor;
        this.tabSelectedIconColor = tabSelectedIconColor;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getPreviewImage() {
        return previewImage;
    }

    public int getKeyboardTheme() {
        return keyboardTheme;
    }

    public int getFontPosition() {
        return 0;
    }

    public int getCandidateColor() {
        return candidateColor;
    }

    public int getCandidateImg() {
        return candidateImg;
    }

    public int getPopupColor() {
        return popupColor;
    }

    public int getCandidateTextColor() {
        return candidateTextColor;
    }

    public int getCandidateTextSelectedColor() {
        return candidateTextSelectedColor;
    }

    public int getTabIconColor() {
        return tabIconColor;
    }

    public int getTabSelectedIconColor() {
        return tabSelectedIconColor;
    }
}
