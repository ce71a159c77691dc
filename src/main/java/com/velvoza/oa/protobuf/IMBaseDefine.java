/*
 * Converts protocol integers into protobuf-lite enum constants, and back, for service IDs and for
 * login, message, group and other command IDs. Each nested enum keeps the second constructor
 * argument as its number and returns it from getNumber, as the EnumLite interface requires. A
 * static valueOf switch turns a number back into a constant and returns null when no case matches.
 * Extra int constants sit beside some enums: several repeat an enum number, while others have no
 * matching constant at all.
 */
package com.velvoza.oa.protobuf;

import com.google.protobuf.Internal;

public final class IMBaseDefine {
	/**
	 * The private constructor stops instances of the holder class from being created; everything
	 * useful is a static nested enum.
	 */
	private IMBaseDefine() {
	}

	/**
	 * The numbers run 1 through 8, one per constant in declaration order; the first constructor
	 * argument, 0 through 7, is not stored.
	 */
	public enum ServiceID implements Internal.EnumLite {
		SID_LOGIN(0, 1), SID_BUDDY_LIST(1, 2), SID_MSG(2, 3),
		SID_GROUP(3, 4), SID_FILE(4, 5), SID_SWITCH_SERVICE(5, 6),
		SID_OTHER(6, 7), SID_INTERNAL(7, 8);

		/**
		 * These repeat enum numbers as compile-time ints, so they can serve as switch case labels
		 * on a raw number; only four of the eight services have one.
		 */
		public static final int SID_GROUP_VALUE = 4;
		public static final int SID_LOGIN_VALUE = 1;
		public static final int SID_MSG_VALUE = 3;
		public static final int SID_OTHER_VALUE = 7;
		/**
		 * Holds the protocol number that getNumber returns; it is set once in the constructor and
		 * never changes.
		 */
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		/**
		 * Returns null for any number outside 1..8, because serviceId keeps its initial null when
		 * no case matches; for example, 3 gives SID_MSG while 0 or 9 gives null. The compiler also
		 * generates valueOf(String), which throws on an unknown name instead of returning null.
		 */
		public static ServiceID valueOf(int number) {
			ServiceID serviceId = null;
			switch (number) {
			case 1:
				serviceId = SID_LOGIN;
				break;
			case 2:
				serviceId = SID_BUDDY_LIST;
				break;
			case 3:
				serviceId = SID_MSG;
				break;
			case 4:
				serviceId = SID_GROUP;
				break;
			case 5:
				serviceId = SID_FILE;
				break;
			case 6:
				serviceId = SID_SWITCH_SERVICE;
				break;
			case 7:
				serviceId = SID_OTHER;
				break;
			case 8:
				serviceId = SID_INTERNAL;
			}
			return serviceId;
		}

		/**
		 * index is accepted but dropped, so ordinal() and getNumber() differ; SID_LOGIN has
		 * ordinal 0 and number 1.
		 */
		private ServiceID(int index, int value) {
			this.value = value;
		}
	}

	/**
	 * The login command numbers are contiguous, from 257 to 267.
	 */
	public enum LoginCmdID implements Internal.EnumLite {
		CID_LOGIN_REQ_MSGSERVER(0, 257),
		CID_LOGIN_RES_MSGSERVER(1, 258),
		CID_LOGIN_REQ_USERLOGIN(2, 259),
		CID_LOGIN_RES_USERLOGIN(3, 260),
		CID_LOGIN_REQ_LOGINOUT(4, 261),
		CID_LOGIN_RES_LOGINOUT(5, 262),
		CID_LOGIN_KICK_USER(6, 263),
		CID_LOGIN_REQ_DEVICETOKEN(7, 264),
		CID_LOGIN_RES_DEVICETOKEN(8, 265),
		CID_LOGIN_REQ_KICKPCCLIENT(9, 266),
		CID_LOGIN_RES_KICKPCCLIENT(10, 267);
		
		public static final int CID_LOGIN_REQ_USERLOGIN_VALUE = 259;
		/**
		 * Wraps valueOf in the protobuf EnumLiteMap interface, so a lookup through this map also
		 * yields null for numbers outside 257..267.
		 */
		private static Internal.EnumLiteMap<LoginCmdID> internalValueMap = new Internal.EnumLiteMap<LoginCmdID>() {
			public IMBaseDefine.LoginCmdID findValueByNumber(int number) {
				return IMBaseDefine.LoginCmdID.valueOf(number);
			}
		};
		private final int value;
		
		
		public final int getNumber() {
			return this.value;
		}
		
		/**
		 * For example, 259 gives CID_LOGIN_REQ_USERLOGIN, and 256 or 268 falls through every case
		 * and returns null.
		 */
		public static LoginCmdID valueOf(int cmdId) {
			LoginCmdID localVlaue= null;
			switch (cmdId) {
			case 257:
				localVlaue = CID_LOGIN_REQ_MSGSERVER;
				break;
			case 258:
				localVlaue = CID_LOGIN_RES_MSGSERVER;
				break;
			case 259:
				localVlaue = CID_LOGIN_REQ_USERLOGIN;
				break;
			case 260:
				localVlaue = CID_LOGIN_RES_USERLOGIN;
				break;
			case 261:
				localVlaue = CID_LOGIN_REQ_LOGINOUT;
				break;
			case 262:
				localVlaue = CID_LOGIN_RES_LOGINOUT;
				break;
			case 263:
				localVlaue = CID_LOGIN_KICK_USER;
				break;
			case 264:
				localVlaue = CID_LOGIN_REQ_DEVICETOKEN;
				break;
			case 265:
				localVlaue = CID_LOGIN_RES_DEVICETOKEN;
				break;
			case 266:
				localVlaue = CID_LOGIN_REQ_KICKPCCLIENT;
				break;
			case 267:
				localVlaue = CID_LOGIN_RES_KICKPCCLIENT;
			}
			return localVlaue;
		}
		
		private LoginCmdID(int index, int value) {
			this.value= value;
		}
		
	}

	/**
	 * The message command numbers are contiguous, from 769 to 782.
	 */
	public enum MessageCmdID implements Internal.EnumLite {
		CID_MSG_DATA(0, 769), CID_MSG_DATA_ACK(1, 770),
		CID_MSG_READ_ACK(2, 771), CID_MSG_READ_NOTIFY(3, 772),
		CID_MSG_TIME_REQUEST(4, 773), CID_MSG_TIME_RESPONSE(5, 774),
		CID_MSG_UNREAD_CNT_REQUEST(6, 775), CID_MSG_UNREAD_CNT_RESPONSE(7, 776),
		CID_MSG_LIST_REQUEST(8, 777), CID_MSG_LIST_RESPONSE(9, 778),
		CID_MSG_GET_LATEST_MSG_ID_REQ(10, 779),
		CID_MSG_GET_LATEST_MSG_ID_RSP(11, 780),
		CID_MSG_GET_BY_MSG_ID_REQ(12, 781),
		CID_MSG_GET_BY_MSG_ID_RES(13, 782);

		public static final int CID_MSG_DATA_ACK_VALUE = 770;
		/**
		 * This constant, along with CID_MSG_DATA_OFFLINE_FILE and CID_MSG_PACK_OA_SMS_RESPONSE,
		 * has no enum constant behind it. valueOf therefore returns null for 816, 817 and 811, and
		 * handling those commands means comparing the raw int.
		 */
		public static final int CID_MSG_DATA_ME = 816;
		public static final int CID_MSG_DATA_OFFLINE_FILE = 817;
		public static final int CID_MSG_DATA_VALUE = 769;
		public static final int CID_MSG_PACK_OA_SMS_RESPONSE = 811;
		public static final int CID_MSG_READ_ACK_VALUE = 771;
		public static final int CID_MSG_READ_NOTIFY_VALUE = 772;
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		/**
		 * For example, 770 gives CID_MSG_DATA_ACK; 811, 816 and 817 return null even though ints
		 * with those numbers are declared above.
		 */
		public static MessageCmdID valueOf(int number) {
			MessageCmdID cmdId = null;
			switch (number) {
			case 769:
				cmdId = CID_MSG_DATA;
				break;
			case 770:
				cmdId = CID_MSG_DATA_ACK;
				break;
			case 771:
				cmdId = CID_MSG_READ_ACK;
				break;
			case 772:
				cmdId = CID_MSG_READ_NOTIFY;
				break;
			case 773:
				cmdId = CID_MSG_TIME_REQUEST;
				break;
			case 774:
				cmdId = CID_MSG_TIME_RESPONSE;
				break;
			case 775:
				cmdId = CID_MSG_UNREAD_CNT_REQUEST;
				break;
			case 776:
				cmdId = CID_MSG_UNREAD_CNT_RESPONSE;
				break;
			case 777:
				cmdId = CID_MSG_LIST_REQUEST;
				break;
			case 778:
				cmdId = CID_MSG_LIST_RESPONSE;
				break;
			case 779:
				cmdId = CID_MSG_GET_LATEST_MSG_ID_REQ;
				break;
			case 780:
				cmdId = CID_MSG_GET_LATEST_MSG_ID_RSP;
				break;
			case 781:
				cmdId = CID_MSG_GET_BY_MSG_ID_REQ;
				break;
			case 782:
				cmdId = CID_MSG_GET_BY_MSG_ID_RES;
			}
			return cmdId;
		}

		/**
		 * Only value is kept; for every constant here the number is 769 plus the ordinal.
		 */
		private MessageCmdID(int index, int value) {
			this.value = value;
		}
	}

	/**
	 * The group command numbers are contiguous, from 1025 to 1035.
	 */
	public enum GroupCmdID implements Internal.EnumLite {
		CID_GROUP_NORMAL_LIST_REQUEST(0, 1025),
		CID_GROUP_NORMAL_LIST_RESPONSE(1, 1026),
		CID_GROUP_INFO_REQUEST(2, 1027), CID_GROUP_INFO_RESPONSE(3, 1028),
		CID_GROUP_CREATE_REQUEST(4, 1029),
		CID_GROUP_CREATE_RESPONSE(5, 1030),
		CID_GROUP_CHANGE_MEMBER_REQUEST(6, 1031),
		CID_GROUP_CHANGE_MEMBER_RESPONSE(7, 1032),
		CID_GROUP_SHIELD_GROUP_REQUEST(8, 1033),
		CID_GROUP_SHIELD_GROUP_RESPONSE(9, 1034),
		CID_GROUP_CHANGE_MEMBER_NOTIFY(10, 1035);

		/**
		 * All five of these ints, from 1042 to 1049, fall outside the enum's range, so valueOf on
		 * any of them returns null.
		 */
		public static final int CID_DISCUSS_MSG = 1042;
		public static final int CID_DISCUSS_MSG_ME = 1049;
		public static final int CID_GROUP_CHANGE_MESSAGE = 1043;
		public static final int CID_GROUP_MSG_ACK = 1044;
		public static final int CID_GROUP_MSG_ME = 1048;
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		/**
		 * For example, 1033 gives CID_GROUP_SHIELD_GROUP_REQUEST, while 1042 or 1036 returns null.
		 */
		public static GroupCmdID valueOf(int number) {
			GroupCmdID cmdId = null;
			switch (number) {
			case 1025:
				cmdId = CID_GROUP_NORMAL_LIST_REQUEST;
				break;
			case 1026:
				cmdId = CID_GROUP_NORMAL_LIST_RESPONSE;
				break;
			case 1027:
				cmdId = CID_GROUP_INFO_REQUEST;
				break;
			case 1028:
				cmdId = CID_GROUP_INFO_RESPONSE;
				break;
			case 1029:
				cmdId = CID_GROUP_CREATE_REQUEST;
				break;
			case 1030:
				cmdId = CID_GROUP_CREATE_RESPONSE;
				break;
			case 1031:
				cmdId = CID_GROUP_CHANGE_MEMBER_REQUEST;
				break;
			case 1032:
				cmdId = CID_GROUP_CHANGE_MEMBER_RESPONSE;
				break;
			case 1033:
				cmdId = CID_GROUP_SHIELD_GROUP_REQUEST;
				break;
			case 1034:
				cmdId = CID_GROUP_SHIELD_GROUP_RESPONSE;
				break;
			case 1035:
				cmdId = CID_GROUP_CHANGE_MEMBER_NOTIFY;
			}
			return cmdId;
		}

		private GroupCmdID(int index, int value) {
			this.value = value;
		}
	}

	/**
	 * These numbers are not contiguous: 1804 is skipped, and after 1810 the next number is 1841.
	 * Ordinal and number therefore drift apart; CID_OTHER_SERVER_KICK_USER has ordinal 11 and
	 * number 1805.
	 */
	public enum OtherCmdID implements Internal.EnumLite {
		CID_OTHER_HEARTBEAT(0, 1793), CID_OTHER_STOP_RECV_PACKET(1, 1794),
		CID_OTHER_VALIDATE_REQ(2, 1795), CID_OTHER_VALIDATE_RSP(3, 1796),
		CID_OTHER_GET_DEVICE_TOKEN_REQ(4, 1797),
		CID_OTHER_GET_DEVICE_TOKEN_RSP(5, 1798), CID_OTHER_ROLE_SET(6, 1799),
		CID_OTHER_ONLINE_USER_INFO(7, 1800), CID_OTHER_MSG_SERV_INFO(8, 1801),
		CID_OTHER_USER_STATUS_UPDATE(9, 1802),
		CID_OTHER_USER_CNT_UPDATE(10, 1803),
		CID_OTHER_SERVER_KICK_USER(11, 1805),
		CID_OTHER_LOGIN_STATUS_NOTIFY(12, 1806),
		CID_OTHER_PUSH_TO_USER_REQ(13, 1807),
		CID_OTHER_PUSH_TO_USER_RSP(14, 1808),
		CID_OTHER_GET_SHIELD_REQ(15, 1809),
		CID_OTHER_GET_SHIELD_RSP(16, 1810),
		CID_OTHER_FILE_TRANSFER_REQ(17, 1841),
		CID_OTHER_FILE_TRANSFER_RSP(18, 1842),
		CID_OTHER_FILE_SERVER_IP_REQ(19, 1843),
		CID_OTHER_FILE_SERVER_IP_RSP(20, 1844);

		public static final int CID_OTHER_HEARTBEAT_VALUE = 1793;
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		/**
		 * The gaps in the numbering show up here: 1804, or anything from 1811 to 1840, matches no
		 * case and returns null, just like values outside 1793..1844.
		 */
		public static OtherCmdID valueOf(int number) {
			OtherCmdID cmdId = null;
			switch (number) {
			case 1793:
				cmdId = CID_OTHER_HEARTBEAT;
				break;
			case 1794:
				cmdId = CID_OTHER_STOP_RECV_PACKET;
				break;
			case 1795:
				cmdId = CID_OTHER_VALIDATE_REQ;
				break;
			case 1796:
				cmdId = CID_OTHER_VALIDATE_RSP;
				break;
			case 1797:
				cmdId = CID_OTHER_GET_DEVICE_TOKEN_REQ;
				break;
			case 1798:
				cmdId = CID_OTHER_GET_DEVICE_TOKEN_RSP;
				break;
			case 1799:
				cmdId = CID_OTHER_ROLE_SET;
				break;
			case 1800:
				cmdId = CID_OTHER_ONLINE_USER_INFO;
				break;
			case 1801:
				cmdId = CID_OTHER_MSG_SERV_INFO;
				break;
			case 1802:
				cmdId = CID_OTHER_USER_STATUS_UPDATE;
				break;
			case 1803:
				cmdId = CID_OTHER_USER_CNT_UPDATE;
				break;
			case 1805:
				cmdId = CID_OTHER_SERVER_KICK_USER;
				break;
			case 1806:
				cmdId = CID_OTHER_LOGIN_STATUS_NOTIFY;
				break;
			case 1807:
				cmdId = CID_OTHER_PUSH_TO_USER_REQ;
				break;
			case 1808:
				cmdId = CID_OTHER_PUSH_TO_USER_RSP;
				break;
			case 1809:
				cmdId = CID_OTHER_GET_SHIELD_REQ;
				break;
			case 1810:
				cmdId = CID_OTHER_GET_SHIELD_RSP;
				break;
			case 1841:
				cmdId = CID_OTHER_FILE_TRANSFER_REQ;
				break;
			case 1842:
				cmdId = CID_OTHER_FILE_TRANSFER_RSP;
				break;
			case 1843:
				cmdId = CID_OTHER_FILE_SERVER_IP_REQ;
				break;
			case 1844:
				cmdId = CID_OTHER_FILE_SERVER_IP_RSP;
			}
			return cmdId;
		}

		/**
		 * As in the other enums, the index argument is discarded, so code that needs the protocol
		 * number must call getNumber rather than ordinal.
		 */
		private OtherCmdID(int index, int value) {
			this.value = value;
		}
	}
}
