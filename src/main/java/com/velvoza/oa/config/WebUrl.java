/*
 * Relative server paths for web modules, each with state=fromClient; the workflow path also
 * carries an #index fragment.
 */
package com.velvoza.oa.config;

public final class WebUrl {
	public static final String WORKFLOW = "/pda/workflow/index.php?state=fromClient#index";// 审批流程地址

	public static final String SALARY = "/pda/salary/index.php?state=fromClient";// 薪水查询

	public static final String VOTE = "/pda/vote/index.php?state=fromClient";// 投票管理

	public static final String METTING = "/pda/meeting/index.php?state=fromClient";// 会议查询
}
