/*
 * Holds one leaderboard row as public fields with getters and setters, several of which point at
 * other fields: getRank returns the account string while getRank2 returns the numeric rank,
 * getValue and setValue work on the score, setName on the nickname, setIconUrl on the avatar URL
 * and setGender on the level. The account starts as an empty string; the other text fields start
 * null.
 */
package app.rank.model;

public class LeaderRankItem {
    public String account = "";
    public int likeCount;
    public int  level;
    public String avatarUrl;
    public boolean liked;
    public String nickname;
    public int rank;
    public String userId;
    public String score;

    public LeaderRankItem () {

    }

    /**
     * LeaderRankAdapter passes this to isCurrentAccount to recognise the current user's row.
     */
    public String getRank() {
        return account;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getLevel() {
        return level;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The numeric rank used for the badge; 1 to 3 get special backgrounds in the adapter.
     */
    public int getRank2() {
        return rank;
    }

    public String getUserId() {
        return userId;
    }

    public String getScore() {
        return score;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getAccount() {
        return account;
    }

    /** The score as the game board calls it. */
    public String getValue() {
        return score;
    }

    public void setValue(String value) {
        setScore(value);
    }

    public void setName(String name) {
        setNickname(name);
    }

    public void setIconUrl(String iconUrl) {
        setAvatarUrl(iconUrl);
    }

    /** The adapters read the gender as the level: 1 is male. */
    public void setGender(int gender) {
        setLevel(gender);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
