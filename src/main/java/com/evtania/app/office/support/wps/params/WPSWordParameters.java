/*
 * Bundles the settings for opening a Word document in WPS so they can cross process boundaries as
 * an Android Parcelable. It carries the reviser name, pen ink colour and width, open mode,
 * revision and review-panel switches, pen mode, local-file deletion and two menu-bar lists.
 * Callers fill it through the setters, then writeToParcel and the Parcel constructor move the
 * fields in one fixed order, which CREATOR uses to rebuild the object on the receiving side.
 */
package com.evtania.app.office.support.wps.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WPS 文档参数
 */

public class WPSWordParameters extends WPSDocumentParameters implements Parcelable {

	private String username;

	/**
	 * An ARGB int; the default 0xFF000000 is fully opaque black.
	 */
	private int inkColor = 0xFF000000;
	private float inkWidth = 8.8f;

	/**
	 * Defaults to OPEN_IN_NORMAL, but the setter stores any string unchecked, so the OPEN_IN_*
	 * constants are the expected values rather than an enforced range.
	 */
	private String openInView = OPEN_IN_NORMAL;
	private boolean revisionMode;
	private boolean showReviewPanel;
	private boolean usePenMode;
	private boolean deleteLocalFile;
	/**
	 * Both menu-bar lists may stay null; writeParcelable records a null marker and readParcelable
	 * then returns null, so null survives a round trip.
	 */
	private WPSMenuBarViewDisabledList menuBarViewDisabledList;
	private WPSMenuBarViewHiddenList menuBarViewHiddenList;

    /**
     * 全部
     */
	public static final String OPEN_IN_NORMAL 	  = "Normal";
    /**
     * 只读
     */
	public static final String OPEN_IN_READONLY   = "ReadOnly";
    /**
     * 阅读模式
     */
	public static final String OPEN_IN_READ 	  = "ReadMode";
    /**
     * 手写批注
     */
	public static final String OPEN_IN_HAND_SIGNATURE = "Signature";

	public WPSWordParameters() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, starting with the inherited
	 * uniqueIdentifier. Adding, removing or reordering a field on one side without the other
	 * shifts every later read and corrupts the object. Each list is read with its own class's
	 * loader so its CREATOR can be found.
	 */
	protected WPSWordParameters(Parcel in) {
		this.uniqueIdentifier = in.readString();
		this.username = in.readString();
		this.inkColor = in.readInt();
		this.inkWidth = in.readFloat();
		this.openInView = in.readString();
		this.revisionMode = in.readByte() != 0;
		this.showReviewPanel = in.readByte() != 0;
		this.usePenMode = in.readByte() != 0;
		this.deleteLocalFile = in.readByte() != 0;
		this.menuBarViewDisabledList = in.readParcelable(WPSMenuBarViewDisabledList.class.getClassLoader());
		this.menuBarViewHiddenList = in.readParcelable(WPSMenuBarViewHiddenList.class.getClassLoader());
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getInkColor() {
		return inkColor;
	}

	public void setInkColor(int inkColor) {
		this.inkColor = inkColor;
	}

	public float getInkWidth() {
		return inkWidth;
	}

	public void setInkWidth(float inkWidth) {
		this.inkWidth = inkWidth;
	}

	public boolean isRevisionMode() {
		return revisionMode;
	}

	public void setRevisionMode(boolean revisionMode) {
		this.revisionMode = revisionMode;
	}

	public boolean isShowReviewPanel() {
		return showReviewPanel;
	}

	public void setShowReviewPanel(boolean showReviewPanel) {
		this.showReviewPanel = showReviewPanel;
	}

	public boolean isUsePenMode() {
		return usePenMode;
	}

	public void setUsePenMode(boolean usePenMode) {
		this.usePenMode = usePenMode;
	}

	public boolean isDeleteLocalFile() {
		return deleteLocalFile;
	}

	public void setDeleteLocalFile(boolean deleteLocalFile) {
		this.deleteLocalFile = deleteLocalFile;
	}

	public String getOpenInView() {
		return openInView;
	}

	public void setOpenInView(String openInView) {
		this.openInView = openInView;
	}

	public WPSMenuBarViewDisabledList getMenuBarViewDisabledList() {
		return menuBarViewDisabledList;
	}

	public void setMenuBarViewDisabledList(WPSMenuBarViewDisabledList menuBarViewDisabledList) {
		this.menuBarViewDisabledList = menuBarViewDisabledList;
	}

	public WPSMenuBarViewHiddenList getMenuBarViewHiddenList() {
		return menuBarViewHiddenList;
	}

	public void setMenuBarViewHiddenList(WPSMenuBarViewHiddenList menuBarViewHiddenList) {
		this.menuBarViewHiddenList = menuBarViewHiddenList;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.uniqueIdentifier);
		dest.writeString(this.username);
		dest.writeInt(this.inkColor);
		dest.writeFloat(this.inkWidth);
		dest.writeString(this.openInView);
		// Booleans travel as one byte each, 1 for true and 0 for false; the constructor treats any
		// nonzero byte as true.
		dest.writeByte(this.revisionMode ? (byte) 1 : (byte) 0);
		dest.writeByte(this.showReviewPanel ? (byte) 1 : (byte) 0);
		dest.writeByte(this.usePenMode ? (byte) 1 : (byte) 0);
		dest.writeByte(this.deleteLocalFile ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.menuBarViewDisabledList, flags);
		dest.writeParcelable(this.menuBarViewHiddenList, flags);
	}

	/**
	 * Android looks up this static field by name to unmarshal the type; createFromParcel delegates
	 * to the Parcel constructor and newArray only allocates an empty array of the requested
	 * length.
	 */
	public static final Parcelable.Creator<WPSWordParameters> CREATOR = new Parcelable.Creator<WPSWordParameters>() {
		@Override
		public WPSWordParameters createFromParcel(Parcel source) {
			return new WPSWordParameters(source);
		}

		@Override
		public WPSWordParameters[] newArray(int size) {
			return new WPSWordParameters[size];
		}
	};
}
