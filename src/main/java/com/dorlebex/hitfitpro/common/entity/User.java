/*
 * Holds a user profile as a serializable bean: names, icon URLs, email, phone, birthday, gender
 * and body values, unit settings, third-party codes, timestamps, and member, relation, account and
 * web id strings. Three constructors fill none, eighteen or all twenty-six fields. The
 * eighteen-argument form leaves localIconUrl, memberId, relation, account, tempUnit, metricUnit,
 * webId and progress at null or 0. Accessors read and write single fields directly, and toString
 * prints only part of the state.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;
import java.util.Date;

public class User implements Serializable {
    /**
     * Unlike the constants in the other entities, this one is private. Changing its value makes
     * User objects serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID =536871008;
    private String userId;

    //first name
    private String firstName;
    private String lastName;
    private String iconUrl;
    private String localIconUrl;
    private String email;
    private String phone;

    /**
     * java.util.Date is mutable and is stored by reference. The constructors, getBirthday and
     * setBirthday all pass the same object, so changing that Date elsewhere also changes this
     * User's birthday.
     */
    private Date birthday;
    /**
     * gender and metric each have two getters, getX and isX, which return the same field.
     */
    private boolean gender;
    private boolean metric;
    private int exerciseType;
    private float height;
    private float weight;
    /**
     * The getter and setter keep the underscore (getMax_heart, setMax_heart), so bean
     * introspection names this property max_heart.
     */
    private int max_heart;

    /**
     * Both third-party values are plain ints with no range checks. Their meaning is not defined in
     * this class.
     */
    private int thirdPartyType;
    private int thirdAccount;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    private String memberId;
    private String relation;

    /**
     * account is a separate string from userId, email and phone. Only the full constructor and
     * setAccount set it.
     */
    private String account;

    /**
     * tempUnit and metricUnit are int codes kept apart from the boolean metric flag. Nothing here
     * keeps the three consistent with each other.
     */
    private int tempUnit;
    private int metricUnit;

    private String webId;
    private int progress;


    /**
     * Stores arguments as passed, without checks. In this form email follows iconUrl directly,
     * while the longer constructor puts localIconUrl between them, so moving a call from one form
     * to the other shifts later String arguments into the wrong fields.
     */
    public User(String userId, String firstName, String lastName, String iconUrl, String email, String phone, Date birthday, boolean gender, boolean metric, int exerciseType, float height, float weight, int max_heart, int thirdPartyType, int thirdAccount, long createTime, long updateTime, long uploadTime) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.iconUrl = iconUrl;
        this.email = email;
        this.phone = phone;
        this.birthday = birthday;
        this.gender = gender;
        this.metric = metric;
        this.exerciseType = exerciseType;
        this.height = height;
        this.weight = weight;
        this.max_heart = max_heart;
        this.thirdPartyType = thirdPartyType;
        this.thirdAccount = thirdAccount;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }


    public String getAccount() {
        return account;
    }

    public Date getBirthday() {
        return birthday;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public String getFirstName() {
        return firstName;
    }

    public boolean getGender() {
        return gender;
    }

    public float getHeight() {
        return height;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocalIconUrl() {
        return localIconUrl;
    }

    public int getMax_heart() {
        return max_heart;
    }

    public String getMemberId() {
        return memberId;
    }

    public boolean getMetric() {
        return metric;
    }

    public int getMetricUnit() {
        return metricUnit;
    }

    public String getPhone() {
        return phone;
    }

    public int getProgress() {
        return progress;
    }

    public String getRelation() {
        return relation;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public int getThirdAccount() {
        return thirdAccount;
    }

    public int getThirdPartyType() {
        return thirdPartyType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getWebId() {
        return webId;
    }

    public float getWeight() {
        return weight;
    }

    public boolean isGender() {
        return gender;
    }

    public boolean isMetric() {
        return metric;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocalIconUrl(String localIconUrl) {
        this.localIconUrl = localIconUrl;
    }

    public void setMax_heart(int max_heart) {
        this.max_heart = max_heart;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }

    public void setMetricUnit(int metricUnit) {
        this.metricUnit = metricUnit;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public void setThirdAccount(int thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    public void setThirdPartyType(int thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Prints userId, the names, email, birthday, gender, metric, exerciseType, height and weight.
     * It leaves out phone, the icon URLs, the ids, the units, the timestamps and the rest. Null
     * fields print as null, so a User made with no arguments yields userId='null', gender=false,
     * height=0.0 and weight=0.0.
     */
    @Override
    public String toString() {
        return "User{" +
                "userId='" + userId + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", email='" + email + '\'' +
                ", birthday=" + birthday +
                ", gender=" + gender +
                ", metric=" + metric +
                ", exerciseType=" + exerciseType +
                ", height=" + height +
                ", weight=" + weight +
                '}';
    }

    /**
     * Assigns all twenty-six fields in declaration order. Its parameter list follows the field
     * order, including localIconUrl after iconUrl and the trailing memberId through progress.
     */
    public User(String userId, String firstName, String lastName, String iconUrl, String localIconUrl, String email, String phone, Date birthday, boolean gender, boolean metric, int exerciseType, float height, float weight, int max_heart, int thirdPartyType, int thirdAccount, long createTime, long updateTime, long uploadTime, String memberId, String relation, String account, int tempUnit, int metricUnit, String webId, int progress) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.iconUrl = iconUrl;
        this.localIconUrl = localIconUrl;
        this.email = email;
        this.phone = phone;
        this.birthday = birthday;
        this.gender = gender;
        this.metric = metric;
        this.exerciseType = exerciseType;
        this.height = height;
        this.weight = weight;
        this.max_heart = max_heart;
        this.thirdPartyType = thirdPartyType;
        this.thirdAccount = thirdAccount;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.memberId = memberId;
        this.relation = relation;
        this.account = account;
        this.tempUnit = tempUnit;
        this.metricUnit = metricUnit;
        this.webId = webId;
        this.progress = progress;
    }

    /**
     * Leaves references null, numbers 0 and both booleans false, so the fields must be filled
     * afterwards through the setters.
     */
    public User() {
    }
}
