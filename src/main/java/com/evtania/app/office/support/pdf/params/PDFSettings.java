/*
 * Holds the viewer and annotation options for the PDF component and moves them between three
 * places: Android's default SharedPreferences (store, restore, clear), a Parcel for passing
 * through Intents and Bundles, and plain getters and setters. store and clear use the same twelve
 * preference keys. restore reads those keys back with its own defaults, which differ from the
 * field initializers. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must change together. Some setters keep the legacy readMode and readOnly
 * flags in step with each other and with viewMode.
 */
package com.evtania.app.office.support.pdf.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.v7.preference.PreferenceManager;

/**
 * PDF 查看组件支持的参数。包括文档查看设置，文档标注设置等
 */
public class PDFSettings implements Parcelable {
    /**
     * Legacy per-channel color values; store, restore and the Parcel format still carry them,
     * while getAnnotationColor and getColor return annotationColor alone.
     */
    @Deprecated
    private int annotationColorRed;
    @Deprecated
    private int annotationColorGreen;
    @Deprecated
    private int annotationColorBlack;

    /**
     * Single packed ARGB color; it starts as Color.RED unless the two-argument constructor or
     * restore replaces it.
     */
    private int annotationColor = Color.RED;

    /**
     * Stroke thickness for annotations: 0 when built through the boolean constructor, 7.5 through
     * the no-argument one, and 8.5 when restore finds nothing stored.
     */
    private float annotationThickness;
    /**
     * 清理完成后是否删除本地文件
     */
    private boolean deleteLocalFile;
    /**
     * 显示文档上传的进度
     */
    private boolean showUploadProgressDialog;
    /**
     * 阅读模式
     * @Deprecated 已通过{@link PDFViewMode}替换。
     */
    @Deprecated
    private boolean readMode;
    /**
     * 图片默认是竖屏显示或者横屏显示
     *
     */
    private PDFPageOrientation orientation = PDFPageOrientation.VERTICAL;

    /**
     * setReadOnly keeps this equal to readMode, and setViewMode clears both when it switches to
     * READ.
     */
    private boolean readOnly;
    /**
     * 批注模式。默认为仅仅查看模式
     */
    private PDFViewMode viewMode = PDFViewMode.READ;

    /**
     * Never null after setCommentType, which maps null to DEFAULT.
     */
    private PDFCommentType commentType = PDFCommentType.DEFAULT;

    /**
     * Sets only the legacy flag; colors and thickness stay 0 and the other fields keep their
     * initializers, including viewMode READ.
     */
    public PDFSettings(boolean readMode) {
        this.readMode = readMode;
    }

    public PDFSettings() {
        // Fills only the deprecated channel fields and the thickness; annotationColor stays
        // Color.RED and viewMode stays READ.
        this(252, 34, 27, 7.5f);
    }

    public PDFSettings(int annotationColorRed, int annotationColorGreen,
                       int annotationColorBlack, float annotationThickness) {
        this.annotationColorRed = annotationColorRed;
        this.annotationColorGreen = annotationColorGreen;
        this.annotationColorBlack = annotationColorBlack;
        this.annotationThickness = annotationThickness;
    }

    /**
     * The one constructor that switches viewMode to WRITE; the legacy channel fields stay 0.
     */
    public PDFSettings(@ColorInt int annotationColor, float annotationThickness) {
        this.annotationColor = annotationColor;
        this.annotationThickness = annotationThickness;
        this.viewMode = PDFViewMode.WRITE;
    }

    /**
     * Must read in the same order and with the same types as writeToParcel: five numbers, four
     * flag bytes, the view mode value, then two enum names. Any nonzero byte reads as true.
     */
    protected PDFSettings(Parcel in) {
        annotationColorRed = in.readInt();
        annotationColorGreen = in.readInt();
        annotationColorBlack = in.readInt();
        annotationColor = in.readInt();
        annotationThickness = in.readFloat();

        readMode = in.readByte() != 0;
        readOnly = in.readByte() != 0;
        deleteLocalFile = in.readByte() != 0;
        showUploadProgressDialog = in.readByte() != 0;

        viewMode = PDFViewMode.fromValue(in.readInt());
        // valueOf throws IllegalArgumentException when the name matches no constant.
        commentType = PDFCommentType.valueOf(in.readString());
        orientation = PDFPageOrientation.valueOf(in.readString());
    }

    /**
     * 清理所有ntko相关设置
     *
     * @param context
     *            Context object.
     */
    public static void clear(Context context) {
        // Removes the same twelve keys that store writes, so a later restore falls back to every
        // one of its defaults; apply writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(RED_KEY).remove(GREEN_KEY).remove(BLACK_KEY).remove(COLOR_KEY).remove(PENCIL_THICKNESS_KEY)
                .remove(DELETE_LOCAL_FILE_KEY)
                .remove(SHOW_UPLOAD_PROGRESS_DIALOG)
                .remove(COMMENT_PLAN_KEY)
                .remove(ORIENTATION_KEY)
                .remove(VIEW_MODE_KEY)
                .remove(READ_MODE_KEY)
                .remove(READ_ONLY_KEY).apply();
    }

    /**
     * Keys in the app-wide default preferences file, all prefixed with pdf_; store, restore and
     * clear must agree on them.
     */
    private static final String READ_MODE_KEY = "pdf_readMode";
    private static final String PENCIL_THICKNESS_KEY = "pdf_annotationThickness";
    private static final String VIEW_MODE_KEY = "pdf_viewMode";
    private static final String SHOW_UPLOAD_PROGRESS_DIALOG = "pdf_ShowUploadProgressDialog";
    private static final String COMMENT_PLAN_KEY = "pdf_commentPlan";
    private static final String ORIENTATION_KEY = "pdf_orientation";
    private static final String READ_ONLY_KEY = "pdf_readOnly";
    private static final String DELETE_LOCAL_FILE_KEY = "pdf_deleteLocalFile";
    private static final String RED_KEY = "pdf_annotationColorRed";
    private static final String GREEN_KEY = "pdf_annotationColorGreen";
    private static final String BLACK_KEY = "pdf_annotationColorBlack";
    private static final String COLOR_KEY = "pdf_annotationColor";

    /**
     * Saves every field, with the enums stored by name except viewMode, which goes as its integer
     * value. apply updates the in-memory preferences at once and writes to disk asynchronously, so
     * a restore right after this sees the new values.
     */
    public void store(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(RED_KEY, getAnnotationColorRed())
                .putInt(GREEN_KEY, getAnnotationColorGreen())
                .putInt(BLACK_KEY, getAnnotationColorBlack())
                .putInt(COLOR_KEY, getAnnotationColor())
                .putFloat(PENCIL_THICKNESS_KEY, getAnnotationThickness())
                .putInt(VIEW_MODE_KEY, getViewMode().getValue())
                .putString(COMMENT_PLAN_KEY, getCommentType().name())
                .putString(ORIENTATION_KEY, getOrientation().name())
                .putBoolean(READ_MODE_KEY, isReadMode())
                .putBoolean(READ_ONLY_KEY, isReadOnly())
                .putBoolean(DELETE_LOCAL_FILE_KEY, isDeleteLocalFile())
                .putBoolean(SHOW_UPLOAD_PROGRESS_DIALOG, isShowUploadProgressDialog())
                .apply();
    }

    /**
     * 从 context使用的Preferences中恢复PDFSettings 相关的Property
     *
     * @param context Context object.
     * @return PDFSettings object.
     */
    public PDFSettings restore(Context context) {
        // Overwrites this object in place and returns it, so the call can be chained after a
        // constructor.
        SharedPreferences p = PreferenceManager
                .getDefaultSharedPreferences(context);
        annotationColorRed = p.getInt(RED_KEY, 0);
        annotationColorGreen = p.getInt(GREEN_KEY, 0);
        annotationColorBlack = p.getInt(BLACK_KEY, 0);

        // Defaults here differ from the field initializers: with nothing stored, annotationColor
        // becomes Color.BLACK rather than Color.RED, and thickness becomes 8.5 rather than 7.5.
        annotationColor = p.getInt(COLOR_KEY, Color.BLACK);

        annotationThickness = p.getFloat(PENCIL_THICKNESS_KEY, 8.5f);

        showUploadProgressDialog = p.getBoolean(SHOW_UPLOAD_PROGRESS_DIALOG, false);

        deleteLocalFile = p.getBoolean(DELETE_LOCAL_FILE_KEY, false);
        // When no view mode has been stored, the fallback 1 is passed to PDFViewMode.fromValue
        // unchanged.
        int viewModeValue = p.getInt(VIEW_MODE_KEY, 1);
        this.viewMode = PDFViewMode.fromValue(viewModeValue);
        String commentPlanName = p.getString(COMMENT_PLAN_KEY, "USE_FINGER");
        // valueOf throws IllegalArgumentException if the stored name, or the fallback when nothing
        // is stored, matches no PDFCommentType constant.
        commentType = PDFCommentType.valueOf(commentPlanName);
        readMode = p.getBoolean(READ_MODE_KEY, false);
        readOnly = p.getBoolean(READ_ONLY_KEY, false);

        String orientationName = p.getString(ORIENTATION_KEY, PDFPageOrientation.VERTICAL.name());
        // Falls back to VERTICAL by name, so with no stored value the orientation equals the field
        // initializer.
        orientation = PDFPageOrientation.valueOf(orientationName);
        return this;
    }

    /**
     * @return the annotationColor
     * @Deprecated use {@link #getAnnotationColor} instead.
     */
    @Deprecated
    public int getColor() {
        // Returns the same value as getAnnotationColor.
        return annotationColor;
    }

    public int getAnnotationColor() {
        return annotationColor;
    }

    public void setAnnotationColor(int annotationColor) {
        this.annotationColor = annotationColor;
    }

    /**
     * @return the annotationColorRed
     * @Deprecated
     */
    @Deprecated
    public int getAnnotationColorRed() {
        return annotationColorRed;
    }

    /**
     * @param annotationColorRed the annotationColorRed to set
     * @Deprecated use {@link #setAnnotationColor} instead.
     */
    @Deprecated
    public void setAnnotationColorRed(int annotationColorRed) {
        this.annotationColorRed = annotationColorRed;
    }

    /**
     * @return the annotationColorGreen
     * @Deprecated
     */
    @Deprecated
    public int getAnnotationColorGreen() {
        return annotationColorGreen;
    }

    /**
     * @param annotationColorGreen the annotationColorGreen to set
     * @Deprecated use {@link #setAnnotationColor} instead.
     */
    @Deprecated
    public void setAnnotationColorGreen(int annotationColorGreen) {
        this.annotationColorGreen = annotationColorGreen;
    }

    /**
     * @return the annotationColorBlack
     * @Deprecated
     */
    @Deprecated
    public int getAnnotationColorBlack() {
        return annotationColorBlack;
    }

    /**
     * @param annotationColorBlack the annotationColorBlack to set
     * @Deprecated use {@link #setAnnotationColor} instead.
     */
    @Deprecated
    public void setAnnotationColorBlack(int annotationColorBlack) {
        this.annotationColorBlack = annotationColorBlack;
    }

    /**
     * @return the annotationThickness
     */
    public float getAnnotationThickness() {
        return annotationThickness;
    }

    /**
     * @param annotationThickness the annotationThickness to set
     */
    public void setAnnotationThickness(float annotationThickness) {
        this.annotationThickness = annotationThickness;
    }

    /**
     * 清理完成后是否删除本地文件
     *
     * @return 是否删除本地文件
     */
    public boolean isDeleteLocalFile() {
        return deleteLocalFile;
    }

    /**
     * 清理完成后是否删除本地文件
     *
     * @param deleteLocalFile 是否删除本地文件
     */
    public void setDeleteLocalFile(boolean deleteLocalFile) {
        this.deleteLocalFile = deleteLocalFile;
    }

    /**
     * @return the readMode
     * @Deprecated use at getViewMode() instead
     */
    @Deprecated
    public boolean isReadMode() {
        return readMode;
    }

    /**
     * @param readMode the readMode to set
     * @Deprecated use at setViewMode() instead
     */
    @Deprecated
    public void setReadMode(boolean readMode) {
        this.readMode = readMode;
    }

    public PDFViewMode getViewMode() {
        return viewMode;
    }

    /**
     * Choosing READ also clears both readMode and readOnly; other modes leave those flags
     * untouched. Callers must pass a non-null mode, since store and writeToParcel call getValue on
     * it.
     */
    public void setViewMode(PDFViewMode viewMode) {
        this.viewMode = viewMode;
        if (viewMode == PDFViewMode.READ) {
            this.readMode = false;
            this.readOnly = false;
        }
    }

    public PDFCommentType getCommentType() {
        return commentType;
    }

    public void setCommentType(PDFCommentType commentType) {
        // Maps null to DEFAULT, so store and writeToParcel can call name on it.
        this.commentType = commentType == null ? PDFCommentType.DEFAULT : commentType;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        // Mirrors the value into the legacy readMode flag, so right after this call the two flags
        // match.
        this.readOnly = readOnly;
        this.readMode = readOnly;
    }

    public boolean isShowUploadProgressDialog() {
        return showUploadProgressDialog;
    }

    public void setShowUploadProgressDialog(boolean showUploadProgressDialog) {
        this.showUploadProgressDialog = showUploadProgressDialog;
    }

    public PDFPageOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(PDFPageOrientation orientation) {
        // Callers must pass a non-null value, since store and writeToParcel call name on it.
        this.orientation = orientation;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.annotationColorRed);
        dest.writeInt(this.annotationColorGreen);
        dest.writeInt(this.annotationColorBlack);
        dest.writeInt(this.annotationColor);
        dest.writeFloat(this.annotationThickness);

        // Each boolean is written as a single byte, 1 for true and 0 for false, in the order the
        // Parcel constructor reads them.
        dest.writeByte(this.readMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleteLocalFile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showUploadProgressDialog ? (byte) 1 : (byte) 0);

        // viewMode goes as its integer value and the other two enums go as their names, matching
        // the Parcel constructor.
        dest.writeInt(this.viewMode.getValue());
        dest.writeString(this.commentType.name());
        dest.writeString(this.orientation.name());
    }

    /**
     * Lets Parcel and Bundle rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PDFSettings> CREATOR = new Parcelable.Creator<PDFSettings>() {
        @Override
        public PDFSettings createFromParcel(Parcel source) {
            return new PDFSettings(source);
        }

        @Override
        public PDFSettings[] newArray(int size) {
            // Returns a new array with every slot null.
            return new PDFSettings[size];
        }
    };
}
