package app.ui.bottomnav;

/**
 * Holds one tab's icon sources for each state: a built-in drawable id and a skin image path. Each
 * shouldUse*Res picks the resource only when its id is non-zero and its url is null or empty;
 * otherwise the caller loads the url.
 */
public class TabIcon {
    public int selectedResId;// 本地默认选中时的图片资源
    public int unselectedResId;// 本地默认未选中时的图片资源

    public String selectedUrl;// 皮肤包中选中时的图片地址
    public String unselectedUrl;// 皮肤包中未选中时的图片

    public String selectedLocalPath;// 皮肤包中选中本地地址
    public String unselectedLocalPath;// 皮肤包中未选中的本地地址

    public TabIcon() {
    }

    /**
     * Leaves both urls null, so for non-zero ids both shouldUse*Res return true until a skin url
     * is set.
     */
    public TabIcon(int selectedId, int unselectedId) {
        this.selectedResId = selectedId;
        this.unselectedResId = unselectedId;
    }

    public String getSelectedLocalPath() {
        return selectedLocalPath;
    }

    public int getSelectedResId() {
        return selectedResId;
    }

    public String getSelectedUrl() {
        return selectedUrl;
    }

    public String getUnselectedLocalPath() {
        return unselectedLocalPath;
    }

    public int getUnselectedResId() {
        return unselectedResId;
    }

    public String getUnselectedUrl() {
        return unselectedUrl;
    }

    /**
     * 选中时是否使用默认的资源文件
     */
    public boolean shouldUseSelectedRes() {
        // For example, id 5 with url null returns true. Id 0 returns false even with no url, and
        // the caller then passes that null url to Glide.
        return selectedResId != 0 && (selectedUrl == null || selectedUrl.equals(""));
    }


    /**
     * 未选中时是否使用默认的资源文件
     */
    public boolean shouldUseUnselectedRes() {
        // Mirrors shouldUseSelectedRes, using the unselected id and url.
        return unselectedResId != 0 && (unselectedUrl == null || unselectedUrl.equals(""));
    }

    public void setSelectedLocalPath(String selectedLocalPath) {
        this.selectedLocalPath = selectedLocalPath;
    }

    public void setSelectedResId(int selectedResId) {
        this.selectedResId = selectedResId;
    }

    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }

    public void setUnselectedLocalPath(String unselectedLocalPath) {
        this.unselectedLocalPath = unselectedLocalPath;
    }

    public void setUnselectedResId(int unselectedResId) {
        this.unselectedResId = unselectedResId;
    }

    public void setUnselectedUrl(String unselectedUrl) {
        this.unselectedUrl = unselectedUrl;
    }
}
