/*
 * Mutable holder for a title, message, progress number and visibility flag. It has no JSON
 * annotations, so it is set in code rather than parsed.
 */
package com.renvavo.easymoney.earntospin.model;

public class UiState {
    /**
     * Defaults are empty strings, 0 and false, so a fresh instance is hidden and has no text.
     */
    public String message = "";
    public int progress = 0;
    public String title = "";
    public boolean visible = false;

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return this.title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
