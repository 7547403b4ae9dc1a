/*
 * Keeps the client's shared state in static fields: server URLs, login and token data, paths and
 * flags. It also hands out one lazily created instance of each kernel manager. Most getters build
 * a directory under a fixed root with Utils, record that directory in a public path field, create
 * the manager and call Init with it. Several managers pull in the question or answer-package
 * manager, so the first call creates them as a side effect. A path field stays null until its
 * getter has run once, so callers must go through the getter before reading the path.
 */
package com.yu.wktflipcourse.bean;

import com.selvelio.wktkernel.AnswerPackageManager;
import com.selvelio.wktkernel.BackgroundPatternManager;
import com.selvelio.wktkernel.CourseExtInfoManager;
import com.selvelio.wktkernel.CourseManager;
import com.selvelio.wktkernel.Downloader;
import com.selvelio.wktkernel.InClassStudent;
import com.selvelio.wktkernel.MarkingPackageManager;
import com.selvelio.wktkernel.PlayRecordManager;
import com.selvelio.wktkernel.QuestionManager;
import com.selvelio.wktkernel.WhiteboardDirectoryManager;
import com.selvelio.wktkernel.WhiteboardTemplateManager;
import com.selvelio.wktkernel.WktActivityManager;
import com.yu.wktflipcourse.common.CallWebService;
import com.yu.wktflipcourse.common.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 公共管理的单例实例类
 */
public class CommonModel {
    // 当前服务器地址
    public static String sServerAddress;
    // 云端课件地址
    public static String sOpenClassUrl;
    // 云端课件Guid地址
    public static String sCourseExtendFileUrl;
    /**
     * Public statics like this are plain fields with no setter logic, so any code can overwrite
     * them at any time.
     */
    public static String sDeviceToken;
    // 缓冲课件的路径
    public static String sCachePath;
    // 当前的数字签名
    public static String sSK;
    public static String sStudentAnswerUrl;
    // 课件管理器的本地路径
    public static String sPath;
    public static int sUserType;
    // 临时的路径
    public static String sTempPath;
    /**
     * Three separate CourseManager instances, each bound to its own directory by its own getter.
     */
    private static CourseManager sCourseManagerInstance;
    private static CourseManager sTempManagerInstance;
    private static CourseManager sCacheManagerInstance;
    // 课件文件获取服务的地址
    public static String sFileServicesUrl;
    private static QuestionManager sQuestionManagerInstance;
    public static String sQuestionPath;
    private static Downloader sDownloaderInstance;
    public static String sDownloaderPath;
    public static String sDownloadTempPath;
    public static String sCourseExtInfoPath;
    public static String sCourseRootUrl;
    public static String sCourseThumbnailRootUrl;
    public static String sQuestionFileUrl;
    public static String sQuestionThumbnailRootUrl;
    private static CourseExtInfoManager sCourseExtInfoInstance;
    private static AnswerPackageManager sAnswerPakageInstance;
    public static String sAnswerPakagePath;
    public static String sNotationFileUrl;
    public static String sSubjectiveFileUrl;
    // 参数同步时ak的值
    public static String sAK;
    // 播放记录管理器
    public static PlayRecordManager sPlayRecordManagerInstance;
    public static String sPlayRecordPath;
    public static String sPassword;
    public static String sAccount;
    public static String sToken;
    public static boolean sIsUpdate;
    private static MarkingPackageManager sMarkingPackageManagerInstance;
    public static String sMarkingPackageManagerPath;
    // 背景模板
    private static BackgroundPatternManager sBackgroundPatternInstance;
    public static String sTopUpLoginUrl;
    public static String sClassThumbnailRootUrl;
    // 云白板目录管理对象
    private static WhiteboardDirectoryManager sWhiteboardDirectoryInstance;
    public static String sWhiteboardDirectoryPath;
    public static CommonViewModel sCommonViewModel;
    // 删除固定天数外的答案
    public static int sDays;
    /**
     * Raw HashMap, so key and value types are not checked by the compiler and readers must cast.
     */
    public static HashMap sTeacherSubjectMap;
    // 当前课堂的课程状态
    public static int sClassTypeCode = 1;
    public static String sAccountAuthenUrl;// 账号认证地址
    public static int sStudentId;// 当前登陆的学生id
    public static int sStudentClassId;// 当前登陆的学生班级id
    public static List<SchoolStageViewModel> sStudentGradList;// 年级显示
    public static HashMap sSubjectVIewModelMap;
    public static int sCurrentChatClassId;
    public static int sIsAuthen;
    // 是否有新通知
    public static boolean sIsNewNotice = false;
    // 是否在第三方登录处于自动登录时间内
    public static boolean sIsThird = false;
    public static CommonViewModel sStudentCommonViewModel;
    public static String sStudentCurrentSubjectId;
    // 第三方登录信息
    public static String sThirdCode;
    public static String sThirdAccount;
    public static String sThirdPass;
    // 是否添加第三方登录密码
    public static boolean sIsThirdPassConfirm = false;
    public static boolean sYuxinLoginFlag;
    public static String sStreamMediaPlayUrl;
    public static boolean sIsLoadLibary;
    public static boolean sIsLoginAlertShowing = false;
    private static InClassStudent sInClassStudentInstance;
    public static String sStudentInClassStorePath;
    // Web服务调用封装类
    public static CallWebService sCallWebService;
    // 更新状态
    public static boolean sIsDownLoadSoftWare = false;
    public static String sOrganImagePath;
    private static WktActivityManager sUserWktActivityManagerInstance;
    public static String sUserWktActivityManagerPath;
    private static WhiteboardTemplateManager sAdminTemplateManagerInstance;
    public static String sAdminTemplateManagerPath;
    public static String sStreamMediaSrcUrl;
    public static String sStreamMediaRootUrl;
    public static String sActivityFileUrl;
    /**
     * Starts at 2 before any code assigns it.
     */
    public static int sStudyStatus = 2;

    /**
     * 获取课件管理类
     *
     * @return CourseManager
     */
    public static CourseManager getCourseManagerInstance() {
        // Instances are created on first call behind a plain null check with no locking. Later
        // calls return the same object and ignore the root path.
        String pathRootDir = "/WDWK/Phone/WktCourse";
        if (sCourseManagerInstance == null) {
            sPath = Utils.makeCourseDir(pathRootDir);
            sCourseManagerInstance = new CourseManager();
            // Calling getQuestionManagerInstance here creates the question manager first if it
            // does not exist yet. The course manager is initialised with 0 where the cache and
            // temp managers pass 100.
            sCourseManagerInstance.Init(sPath, 0, getQuestionManagerInstance());
            // Clean runs only once, right after Init, not on every call.
            sCourseManagerInstance.Clean();
        }
        return sCourseManagerInstance;
    }

    /**
     * 获取缓存课件管理类
     *
     * @return CourseManager
     */
    public static CourseManager getCacheManagerInstance() {
        String pathRootDir = "/WDWK/Phone/WktCache";
        if (sCacheManagerInstance == null) {
            sCachePath = Utils.makeCourseDir(pathRootDir);
            sCacheManagerInstance = new CourseManager();
            // Same steps as the course manager but in a separate directory and with 100 as the
            // second Init argument.
            sCacheManagerInstance.Init(sCachePath, 100, getQuestionManagerInstance());
            sCacheManagerInstance.Clean();
        }
        return sCacheManagerInstance;
    }

    public static CourseManager getTempManagerInstance() {
        String pathRootDir = "/WDWK/Phone/WktTemp";
        if (sTempManagerInstance == null) {
            sTempPath = Utils.makeCourseDir(pathRootDir);
            sTempManagerInstance = new CourseManager();
            // Shares the question manager with the course and cache managers rather than creating
            // its own.
            sTempManagerInstance.Init(sTempPath, 100, getQuestionManagerInstance());
            sTempManagerInstance.Clean();
        }
        return sTempManagerInstance;
    }

    /**
     * 获取Question管理器
     *
     * @return
     */
    public static QuestionManager getQuestionManagerInstance() {
        String pathRootDir = "/WDWK/Phone/WktQuestion";
        if (sQuestionManagerInstance == null) {
            sQuestionPath = Utils.makeCourseDir(pathRootDir);
            sQuestionManagerInstance = new QuestionManager();
            // Takes no other manager, so it can be created without any of the others existing.
            sQuestionManagerInstance.Init(sQuestionPath, 100);
        }
        return sQuestionManagerInstance;
    }

    /**
     * 获取下载器管理类
     *
     * @return Downloader
     */
    public static Downloader getDownloaderInstance() {
        String pathRootDir = "/WDWK/Phone/WktDownloader";
        if (sDownloaderInstance == null) {
            sDownloaderPath = Utils.makeCourseDir(pathRootDir);
            // Obtained from the Downloader factory method instead of a constructor. Init then
            // binds it to the downloader directory.
            sDownloaderInstance = Downloader.getDownloader();
            sDownloaderInstance.Init(sDownloaderPath);
        }
        return sDownloaderInstance;
    }

    /**
     * 获取课件扩展信息管理类
     *
     * @return CourseExtInfoManager
     */
    public static CourseExtInfoManager getCourseExtInfoManagerInstance() {
        String pathRootDir = "/WDWK/Phone/WktCourseExtInfo";
        if (sCourseExtInfoInstance == null) {
            sCourseExtInfoPath = Utils.makeCourseDir(pathRootDir);
            sCourseExtInfoInstance = new CourseExtInfoManager();
            sCourseExtInfoInstance.Init(sCourseExtInfoPath, 100);
        }
        return sCourseExtInfoInstance;
    }

    /**
     * 获取答案包管理类
     *
     * @return AnswerPackageManager
     */
    public static AnswerPackageManager getAnswerPackageManagerInstance() {
        String pathRootDir = "/WDWK/Phone/WktAnswerPakage";
        if (sAnswerPakageInstance == null) {
            sAnswerPakagePath = Utils.makeCourseDir(pathRootDir);
            sAnswerPakageInstance = new AnswerPackageManager();
            // The answer-package manager gets 10000 as its second Init argument, while most others
            // here pass 100.
            sAnswerPakageInstance.Init(sAnswerPakagePath, 10000);
        }
        return sAnswerPakageInstance;
    }

    /**
     * 获取播放记录管理类
     *
     * @return PlayRecordManager
     */
    public static PlayRecordManager getPlayRecordManagerInstance() {
        String pathRootDir = "/WDWK/Phone/WktPlayRecord";
        if (sPlayRecordManagerInstance == null) {
            sPlayRecordPath = Utils.makeCourseDir(pathRootDir);
            sPlayRecordManagerInstance = new PlayRecordManager();
            // Init takes only the path, with no numeric argument.
            sPlayRecordManagerInstance.Init(sPlayRecordPath);
        }
        return sPlayRecordManagerInstance;
    }

    /**
     * 获取批改包管理类
     *
     * @return MarkingPackageManager
     */
    public static MarkingPackageManager getMarkingPackageManagerInstance() {
        String pathRootDir = "/WDWK/Phone/WktMarkingPakage";
        if (sMarkingPackageManagerInstance == null) {
            sMarkingPackageManagerPath = Utils.makeCourseDir(pathRootDir);
            sMarkingPackageManagerInstance = new MarkingPackageManager();
            sMarkingPackageManagerInstance.Init(sMarkingPackageManagerPath, 100);
        }
        return sMarkingPackageManagerInstance;
    }

    /**
     * 获取背景模板管理器
     *
     * @return
     */
    public static BackgroundPatternManager getBackgroundPatternInstance() {
        if (sBackgroundPatternInstance == null) {
            // Created without a directory or Init call, unlike the other managers.
            sBackgroundPatternInstance = new BackgroundPatternManager();
        }
        return sBackgroundPatternInstance;
    }

    /**
     * 获取云白板目录管理类
     *
     * @return WhiteboardDirectoryManager
     */
    public static WhiteboardDirectoryManager getWhiteboardDirectoryInstance() {
        String pathRootDir = "/WDWK/Phone/WktWhiteboardDirectory";
        if (sWhiteboardDirectoryInstance == null) {
            sWhiteboardDirectoryPath = Utils.makeCourseDir(pathRootDir);
            sWhiteboardDirectoryInstance = new WhiteboardDirectoryManager();
            sWhiteboardDirectoryInstance.Init(sWhiteboardDirectoryPath, 100);
        }
        return sWhiteboardDirectoryInstance;
    }

    /**
     * 得到模板管理类
     *
     * @return
     */
    public static WhiteboardTemplateManager getAdminTemplateManagerInstance() {
        String rootPath = "/WDWK/Phone/AdminTemplateManager";
        if (sAdminTemplateManagerInstance == null) {
            sAdminTemplateManagerPath = Utils.makeCourseDir(rootPath);
            sAdminTemplateManagerInstance = new WhiteboardTemplateManager();
            sAdminTemplateManagerInstance.Init(sAdminTemplateManagerPath, 100);
        }
        return sAdminTemplateManagerInstance;
    }

    /**
     * 获取用户活动管理类
     *
     * @return
     */
    public static WktActivityManager getWktActivityManagerInstance(String subdir, String prex) {
        String rootPath = "/WDWK/Phone/UserWktActivityManager";
        if (sUserWktActivityManagerInstance == null) {
            // The subdirectory and prefix are used only on the first call. For example, subdir "a"
            // and prex "b" give "/WDWK/Phone/UserWktActivityManager/a/b//WktActivityManager". Any
            // later call with other arguments still returns this first instance.
            sUserWktActivityManagerPath = Utils.makeUserCourseDir(rootPath + "/" + subdir + "/" + prex + "//WktActivityManager");
            sUserWktActivityManagerInstance = new WktActivityManager();
            sUserWktActivityManagerInstance.Init(sUserWktActivityManagerPath, 100);
            // Wiring these in creates the answer-package and question managers if they do not
            // exist yet. Clean then runs after both are attached.
            sUserWktActivityManagerInstance.setAnswerPackageManager(getAnswerPackageManagerInstance());
            sUserWktActivityManagerInstance.setQuestionManager(getQuestionManagerInstance());
            sUserWktActivityManagerInstance.Clean();
        }
        return sUserWktActivityManagerInstance;
    }

    public static InClassStudent getInClassStudentInstance() {
        if (sInClassStudentInstance == null) {
            sInClassStudentInstance = new InClassStudent();
        }
        return sInClassStudentInstance;
    }

    /**
     * Closes and drops the instance so the next getInClassStudentInstance call builds a fresh one.
     * When nothing exists yet it does nothing.
     */
    public static void clearInClassStudentInstance() {
        if (sInClassStudentInstance != null) {
            sInClassStudentInstance.Close();
            sInClassStudentInstance = null;
        }
    }

    /**
     * Not cached: every call rebuilds the path and overwrites sStudentInClassStorePath. For
     * account 42 the path handed to Utils is "/WDWK/UserStudentInClassStore/42/".
     */
    public static String getStudentInClassStorePath(int account) {
        String rootPath = "/WDWK/UserStudentInClassStore";
        String studentInClassStorePath = Utils.makeUserCourseDir(rootPath + "/" + account + "/");
        sStudentInClassStorePath = studentInClassStorePath;
        return sStudentInClassStorePath;
    }
}
