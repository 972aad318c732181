/*
 * Holds, as shared string constants, the server addresses and request paths the app uses. As
 * interface fields they are implicitly public, static and final, so any class can read them as
 * URLConfig.NAME. The first constants are full URLs for the API base, the image upload folder and
 * three shareable web pages. Every other constant is only a path of the form name!method.action,
 * with no host. NickHeadimgUtil, for one, passes ACTION_QUERY_PORTRAIT_BY_UUID to
 * HttpUtil.doPostAfterLogin.
 */
package com.zalvivel.youzi.util;

/**
 * Action接口地址
 * 
 */
public interface URLConfig {

	/**
	 * Ends in a slash, so appending an action path such as login!login.action gives a well-formed
	 * URL without adding a separator.
	 */
	String SERVER_HOST = "http://203.0.113.10:8080/YoursBack/mobile/";
	/**
	 * ShareUtil's default share image equals this folder followed by youzi_logo.png, so the two
	 * must move together if the server address changes.
	 */
	String SERVER_HOST_IMAGE = "http://203.0.113.10:8080/YoursBack/upload/images/";
	/**
	 * Each of the three share page URLs ends in id=, so the caller appends the record id; an id of
	 * 42 here gives index.jsp?id=42.
	 */
	String ACTION_SHARE_TO_OTHER_URL = "http://www.share.example/YoursBack/share/index.jsp?id=";
	String ACTION_SHARE_RESUME_URL = "http://www.share.example/YoursBack/share/jlfx.jsp?id=";
	String ACTION_SHARE_TARGET_RESUME_URL = "http://www.share.example/YoursBack/share/jlfx02.jsp?id=";
	
	/**
	 * Account paths. The SMS code, registration and login entries each use a different prefix
	 * before the exclamation mark, so each must be copied exactly as written.
	 */
	String ACTION_GET_SMS_CODE = "sms!sendVerification.action";//获取手机验证码
	String ACTION_REGISTER = "login!register.action";//注册
	String ACTION_LOGIN = "login!login.action";//登陆
	
	String ACTION_GET_USERINFO = "userLoginInfo!getLoginInfo.action";//获取用户信息
	String ACTION_UPLOAD_PORTRAIT = "userUpload!modifyPortrait.action";//上传头像
	String ACTION_MODIFY_USER_INFO = "user!modifyPersonalInfo.action";//修改个人信息
	String ACTION_RETRIEVE_PWD = "login!retrievePassword.action";//找回密码
	String ACTION_VALIDATE_USERNAME = "login!validateUsername.action";//验证手机号
	
	/**
	 * Education and work history each follow one add, update, query and delete pattern under a
	 * single prefix.
	 */
	String ACTION_ADD_EDUCATION = "userEducation!addEducation.action";//添加教育经历
	String ACTION_UPDATE_EDUCATION = "userEducation!updateEducation.action";//修改教育经历
	String ACTION_QUERY_EDUCATION = "userEducation!queryEducation.action";//获取教育经历
	String ACTION_DEL_EDUCATION = "userEducation!delEducation.action";//删除教育经历
	
	String ACTION_ADD_WORK = "userWork!addWork.action";//添加工作经历
	String ACTION_UPDATE_WORK = "userWork!updateWork.action";//修改工作经历
	String ACTION_QUERY_WORK = "userWork!queryWork.action";//查看工作经历
	String ACTION_DEL_WORK = "userWork!delWork.action";//删除工作经历
	
	/**
	 * Adding a target job uses the userTargetJob prefix, but querying uses companyTargetJob, so
	 * the add and query paths are not symmetric.
	 */
	String ACTION_ADD_TARGET_JOB = "userTargetJob!addTargetJob.action";//添加意向职位
	String ACTION_UPDATE_EXPECT_POSITION = "userExpectPosition!updateExpectPosition.action";//更新期望城市期望薪资行业
	String ACTION_QUERY_TARGET_JOB = "companyTargetJob!queryTargetJob.action";//查看意向职位
	String ACTION_MODIFY_PREFERENCE = "user!modifyPreference.action";//修改个人偏好
	
	/**
	 * Common and special certificates use different prefixes, userDiploma and userProDiploma, so
	 * an add and its matching delete must come from the same pair.
	 */
	String ACTION_QUERY_DIPLOMA = "userDiploma!queryDiplomaAll.action";//查看所有证书
	String ACTION_ADD_COMMON_DIPLOMA = "userDiploma!addDiploma.action";//添加普通证书
	String ACTION_QUERY_KF = "user!queryKf.action";//查询客服
	String ACTION_ADD_SEPICAL_DIPLOMA = "userProDiploma!addProDiploma.action";//添加专业证书
	String ACTION_DEL_COMMON_DIPLOMA = "userDiploma!delDiploma.action";//删除普通证书
	String ACTION_DEL_SEPICAL_DIPLOMA = "userProDiploma!delProDiploma.action";//删除专业证书
	String ACTION_GET_STATIC_DICTIONARY = "userQuarterCache!getQuarterCache.action";//获取静态字典表
	
	/**
	 * These paths ask the server to email a position, a resume or a target job to someone, rather
	 * than sharing through a social platform.
	 */
	String ACTION_SHARE_POSITION_TO_EMAIL = "share!shareToEmail.action";//分享给邮箱
	String ACTION_SEND_RESUME_TO_EMAIL = "share!sendResumeToEmail.action";//分享简历给邮箱
	String ACTION_QUERY_MATCH_POSITION = "companyTargetJob!queryMatchingTargetJob.action";//查询匹配的职位
	String ACTION_QUERY_MATCH_TARGET_POSITION = "companyTargetJob!queryCompanyTargetJob.action";//查询与该职位匹配的求职者
    String ACTION_RESUME_BECOLLECT = "resume!queryFocusResume.action";//查询简历被收藏
    String ACTION_RESUME_BEREAD = "resume!queryResumeView.action";//查询简历被浏览
    String ACTION_QUERY_RESUME_MANAGER = "position!queryManagePosition.action";//简历管理查询
    /**
     * Has the same value as ACTION_SEND_TARGETJOB_RESUME_TO_EMAIL below, so both names reach one
     * server action, but editing one constant does not change the other.
     */
    String ACTION_SHARE_TARGETJOB_EMAIL="share!sendTargetJobToEmail.action";//求职者给邮箱简历
    String ACTION_DELETE_TARGETJOB_RESUME="companyTargetJob!delTargetJob.action";//删除求职意向投递简历
    String ACTION_QUERY_TARGETJOB_DETAIL_RESUME="companyTargetJob!queryTargetJobDetail.action";//查询求职意向投递简历
    String ACTION_SEND_TARGETJOB_RESUME_TO_EMAIL="share!sendTargetJobToEmail.action";//发送求职者意向简历到邮箱
    String ACTION_COMPANY_COLLECT_TARGET_JOB="companyCollectTargetJob!addCollectTargetJob.action";//收藏求职意向投递简历
    String ACTION_DELETE_COLLECT_TARGET_JOB="companyCollectTargetJob!delCollectTargetJob.action";//删除求职意向投递简历
    String ACTION_EDIT_RESUME_PRIVACY = "resumePrivacy!editResumePrivacy.action";//编辑简历隐私
    String ACTION_GET_RESUME_PRIVACY = "resumePrivacy!queryResumePrivacy.action";//查询编辑简历隐私

	
	
	/**
	 * Position and company paths used on the recruiting side: posting, updating, refreshing and
	 * searching positions, and company profile and image uploads.
	 */
	String ACTION_GET_POSITION_DETAIL = "position!queryPositionDetail.action";//查看职位详情
	String ACTION_ADD_POSITION = "position!addPosition.action";//添加招聘职位
	String ACTION_QUERY_UPDATE_COMPANY = "companyFront!updateCompany.action";//修改公司档案
	String ACTION_APPLY_POSITION_LIST = "userTargetJob!queryMyTargetJobList.action";//投递的职位列表
	String ACTION_UPLOAD_COMPANY_PIC = "companyFront!uploadCompanyImg.action";//上传公司相册
	String ACTION_UPLOAD_COMPANY_LOGO = "companyFront!uploadCompanyLogo.action";//上传单位LOGO
	String ACTION_QUERY_COMPANY = "companyFront!queryCompany.action";//查询公司档案
	/**
	 * Registration and management of HR sub-accounts all sit under the login prefix, alongside
	 * ordinary user login.
	 */
	String ACTION_LOGIN_HR = "login!registerHR.action";//企业注册负责人user
	String ACTION_LOGIN_SECOND_HR = "login!registerSecondHR.action";//子账号注册
	String ACTION_MANAGER_SECOND_HR = "login!manageSecondHR.action";//子账号管理
	String ACTION_LOGIN_DELETE_SECOND_HR = "login!delSecondHR.action";//子帐号删除
	String ACTION_LOGIN_NOTICE_SECOND_HR = "login!noticeSecondHR.action";//子帐号 通知审核
	String ACTION_LOGIN_UPDATE_SECOND_HR = "login!updatePasswordSecondHR.action";//子帐号 重置密码
	
	/**
	 * Holds the same value as ACTION_QUERY_RESUME_DETAIL, so the two names are interchangeable as
	 * long as neither is edited alone.
	 */
	String ACTION_GET_RESUME_DETAIL = "resume!queryResumeDetail.action";//查看简历详情
	String ACTION_COLLECT_POSITION = "position!focusPosition.action";//收藏职位
	String ACTION_COLLECT_POSITION_CANCLE = "position!cancelFocusPosition.action";//取消收藏职位
	String ACTION_COLLECT_POSITION_LIST = "position!queryMyFocusPosition.action";//收藏职位列表
	String ACTION_QUERY_RESUME_DETAIL = "resume!queryResumeDetail.action";//查看简历详情
	String ACTION_REFRESH_POSITION = "position!refreshPosition.action";//刷新职位
	String ACTION_SEARCH_HOT_NAME = "hot!queryName.action";//获取热词
	String ACTION_SEARCH_COMPANY_POSITION = "position!searchCompanyPosition.action";//查看公司下所有的招聘职位
	String ACTION_SEARCH_POSITION = "position!searchPosition.action";//搜索职位  
	String ACTION_SEARCH_NEW_POSITION = "position!searchNewPosition.action";//查询筛选职位列表  
	String ACTION_SEARCH_RESUME = "resume!searchResume.action";//搜索简历 
	String ACTION_UPDATE_POSITION = "position!updatePosition.action";//更新招聘 
	String ACTION_UPDATE_POSITION_STATUE = "position!updatePositionStatus.action";//更新招聘状态
	/**
	 * Resume folder and resume collection paths, used when a company files resumes into named
	 * folders.
	 */
	String ACTION_QUERY_RESUME_DIRECTORY = "userResumeDictory!queryResumeDictory.action";//查询简历夹
	String ACTION_ADD_RESUME_DIRECTORY = "userResumeDictory!addResumeDictory.action";//新建简历夹
	String ACTION_DELETE_RESUME_DIRECTORY = "userResumeDictory!delResumeDictory.action";//删除简历夹
	String ACTION_ADD_COLLECT_RESUME = "companyCollectResume!addCollectResume.action";//收藏简历
	String ACTION_DELETE_COLLECT_RESUME = "companyCollectResume!delCollectResume.action";//取消收藏
	String ACTION_QUERY_RESUME_COLLECT = "companyCollectResume!queryCollectResume.action";//查询收藏的简历
	/**
	 * NickHeadimgUtil posts a "uuids" list to this path and reads the matching users from the
	 * "listUser" array of the result.
	 */
	String ACTION_QUERY_PORTRAIT_BY_UUID = "user!queryPortraitByUUID.action";//根据uuid查头像
	String ACTION_GET_PUSH_MSG_DETAIL = "message!getMessageDetail.action";//查看推送消息详情
	String ACTION_ADD_LABEL = "userLabel!addLabel.action";//添加个人标签
	String ACTION_ADD_FEEDBACK = "feedback!addFeedback.action";//添加意见反馈
	/**
	 * Sends the result of a QR code scan back to the server.
	 */
	String ACTION_QR_OPER_STATUS = "qr!operStatus.action";//oper 扫描结果回传
	/**
	 * Asks the server for the newest app version.
	 */
	String ACTION_QUERY_LAST_VERSION = "versionManage!querylatestVersion.action";//最新版本查询
}
