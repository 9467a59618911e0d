package model;

/** One entry of MainActivity's list drawer: its title from menu_titles_array. */
public class DrawerItem {

    private final String title;

    public DrawerItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
