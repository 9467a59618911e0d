package navigation;

import android.view.View;

/**
 * The dot over the home screen's notice-board icon. show() marks that there is a notice to read
 * (count above zero); hide() clears it, and the icon then reports "Notification is Unavailable
 * Today".
 */
public class NoticeBadge {

    public int count;
    private final View badgeView;

    public NoticeBadge(View badgeView) {
        this.badgeView = badgeView;
        hide();
    }

    public void show() {
        count = 1;
        badgeView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        count = 0;
        badgeView.setVisibility(View.GONE);
    }
}
