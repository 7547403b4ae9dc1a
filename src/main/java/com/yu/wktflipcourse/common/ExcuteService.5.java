package com.yu.wktflipcourse.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yu.wktflipcourse.bean.AddClassStudentWatchLogParamViewModel;
import com.yu.wktflipcourse.bean.AnswerPicPramViewModel;
import com.yu.wktflipcourse.bean.CloudCoursePlayInfoViewModel;
import com.yu.wktflipcourse.bean.CloudQuestionViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.FindCodeByPhoneParamViewModel;
import com.yu.wktflipcourse.bean.ImageViewModel;
import com.yu.wktflipcourse.bean.NotationScoreInStudentParamViewModel;
import com.yu.wktflipcourse.bean.NotationViewModel;
import com.yu.wktflipcourse.bean.NoticeListViewModel;
import com.yu.wktflipcourse.bean.NoticeParamsViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.PlaySetViewModel;
import com.yu.wktflipcourse.bean.RegeitAuthCodeViewModel;
import com.yu.wktflipcourse.bean.RegeitParamModel;
import com.yu.wktflipcourse.bean.SchoolImageViewModel;
import com.yu.wktflipcourse.bean.StudentQuestionParamsModel;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExcuteService
{

    private static String sUrlHead;

    /**
     * 注册：
     */
    private static Commond addRegister(Commond commond)
    {
        RegeitParamModel regeitParamModel = (RegeitParamModel) commond.getObject();
        String url = sUrlHead + "api/Account/AddRegister";
        //对账号进行URL编码，对密码进行DES加密
        try {
            regeitParamModel.Account = URLEncoder.encode(regeitParamModel.Account,
                    "utf-8");
            regeitParamModel.Password = Utils.getDESPassword(regeitParamModel.Password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String str = new Gson().toJson(regeitParamModel);
        JSONObject object = null;

        HttpReturnModel mHttpReturnModel = null;
        try {
            object = new JSONObject(str);
            mHttpReturnModel = CallWebService.doPostParse(url, object.toString(),
                    CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                int result = jsonObject.getInt("Result");
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                if (success) {
                    commond.setObject(result + "");
                    commond.setReturnType("Success");
                } else {
                    commond.setObject(result + "");
                    commond.setReturnType(msg);
                }
            } catch (Exception e) {
                commond.setObject(e.getMessage());
                commond.setReturnType("Error");
            }

        } else {
            commond.setObject("0");
            commond.setReturnType(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    private static Commond getRegistAuthCode(Commond commond)
    {
        String url = sUrlHead + "api/Account/GetRegistAuthCode";
        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        Gson gson = new Gson();
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONObject result = jsonObject.getJSONObject("Result");
                RegeitAuthCodeViewModel mRegeitAuthCodeViewModel = gson.fromJson(
                        result.toString(), new TypeToken<RegeitAuthCodeViewModel>() {
                        }.getType());
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                if (success) {
                    commond.setObject(mRegeitAuthCodeViewModel);
                    commond.setReturnType("Success");
                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
                return commond;
            } catch (Exception e) {
                return null;
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /**
     * 学生提交问题列表
     */
    private static Commond putInSutdentQuestionNew(Commond commond)
    {
        StudentQuestionParamsModel studentQuestionParams = (StudentQuestionParamsModel) commond.getObject();

        String url = sUrlHead + "api/Student/PutInSutdentQuestionNew?classId="
                + studentQuestionParams.classId + "&courseId="
                + studentQuestionParams.courseId + "&studentId="
                + studentQuestionParams.studentId + "&duration="
                + studentQuestionParams.duration;
        JSONArray object = null;

        String str = new Gson().toJson(studentQuestionParams.getQuestionList());
        HttpReturnModel mHttpReturnModel = null;

        try {
            object = new JSONArray(str);
            mHttpReturnModel = CallWebService.doPostParse(url, object.toString(),
                    CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            String success = null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                success = jsonObject.getString("Success");

            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("true".equalsIgnoreCase(success)) {

                commond.setReturnType("Success");
            } else if ("false".equalsIgnoreCase(success)) {

                commond.setReturnType("Error");
                commond.setObject("网络连接异常，请检查网路");
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /**
     * 学生上传主观题
     */
    private static Commond uploadSubjectiveQuestion(Commond commond)
    {
        File file = (File) commond.getObject();
        String path = CommonModel.sFileServicesUrl
                + "api/FileUpload/UploadSubjectiveQuestion/";
        String resultString = UploadUtil.uploadFile(file, path);
        Gson gson = new Gson();
        if (resultString != null) {
            String picurl = null;
            boolean success = false;
            String msg = null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONObject result = jsonObject.getJSONObject("Result");
                success=jsonObject.getBoolean("Success");
                msg=jsonObject.getString("Message");
                picurl = result.getString("PicUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(success){

                commond.setReturnType("Success");
                commond.setObject(picurl);

            }else{
                commond.setReturnType("Error");
                commond.setObject(msg);
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject("网络连接异常，请检查网路");
        }

        return commond;
    }


    /**
     * 获取课后练习得分
     */
    private static Commond getNotationScoreInStudent(Commond commond)
    {

        NotationScoreInStudentParamViewModel OUCourseScorePram = (NotationScoreInStudentParamViewModel) commond.getObject();
        String url = sUrlHead + "api/Student/GetNotationScoreInStudent?classId="
                + OUCourseScorePram.classId + "&courseId="
                + OUCourseScorePram.courseId + "&studentId="
                + OUCourseScorePram.studentId;
        Gson gson = new Gson();
        String str = gson.toJson(OUCourseScorePram.questionIdArray);
        JSONArray object = null;
        HttpReturnModel mHttpReturnModel = null;
        try {
            object = new JSONArray(str);
            mHttpReturnModel = CallWebService.doPostParse(url, object.toString(),
                    CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONArray mresult = jsonObject.getJSONArray("Result");
                List<NotationViewModel> mallNotationScoreInfoModels = gson
                        .fromJson(mresult.toString(),
                                new TypeToken<List<NotationViewModel>>() {
                                }.getType());
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                String resultJson = jsonObject.getString("Result");
                if (success) {
                    commond.setReturnType("Success");
                    commond.setObject(mallNotationScoreInfoModels);
                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
                return commond;
            } catch (Exception e) {
                return null;
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /*
     * 请求学校图片列表
     */
    private static Commond getSchoolImageList(Commond commond)
    {
        String account = (String) commond.getObject();
        String url = sUrlHead + "api/Account/GetSchoolImageList?account=" + account +
                "&imagetype=" + 1;
        HttpReturnModel mHttpReturnModel = null;
        SchoolImageViewModel model = new SchoolImageViewModel();
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        Gson gson = new Gson();
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            String msg = null;
            boolean success = false;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                success = jsonObject.getBoolean("Success");
                msg = jsonObject.getString("Message");
                JSONObject result = jsonObject.getJSONObject("Result");
                JSONArray imageList = result.getJSONArray("ImageList");
                int schoolId = result.getInt("SchoolId");
                model.SchoolId = schoolId;
                String SchoolImageUrl = result.getString("SchoolImageUrl");
                model.SchoolImageUrl = SchoolImageUrl;
                List<ImageViewModel> viewModelList = gson.fromJson(imageList.toString()
                        , new TypeToken<List<ImageViewModel>>() {
                        }.getType());
                model.ImageList = viewModelList;

            } catch (Exception e) {
                if (success) {
                    commond.setReturnType("Success");
                    commond.setObject(null);

                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
            }
            if (success) {
                commond.setReturnType("Success");
                commond.setObject(model);
            } else {
                commond.setReturnType("Error");
                commond.setObject(msg);
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }

        return commond;
    }

    /*
     * 忘记密码
     */
    private static Commond changePasswordByPhone2(Commond commond)
    {
        FindCodeByPhoneParamViewModel phoneParams = (FindCodeByPhoneParamViewModel) commond.getObject();
        phoneParams.NewPassword = Utils.getDESPassword(phoneParams.NewPassword);
        String url = sUrlHead + "api/Account/ChangePasswordByPhone2?phone="
                + phoneParams.Phone + "&phoneCode=" + phoneParams.PhoneCode + "&newPassword=" +
                phoneParams.NewPassword;
        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        Gson gson = new Gson();
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                String mresult = jsonObject.getString("Result");

                if (success) {
                    commond.setReturnType("Success");
                    commond.setObject(mresult);
                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
            } catch (Exception e) {
                return null;
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /*
     * 忘记密码
     */
    private static Commond retrievePasswordByPhone(Commond commond)
    {
        String phone = (String) commond.getObject();
        String url = sUrlHead + "api/Account/RetrievePasswordByPhone?phone="
                + phone;
        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        Gson gson = new Gson();
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                boolean mresult = jsonObject.getBoolean("Result");
                if (success) {
                    commond.setReturnType("Success");
                    commond.setObject(mresult);
                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
            } catch (Exception e) {
                return null;
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /*
     * 添加学生观看记录
     */
    private static Commond addClassStudentCourseWatchLogByGuid(Commond commond)
    {
        AddClassStudentWatchLogParamViewModel studentWatchLogParam = (AddClassStudentWatchLogParamViewModel) commond.getObject();
        String url = sUrlHead + "api/Student/AddClassStudentCourseWatchLogByGuid?classId="
                + studentWatchLogParam.classId + "&studentId="
                + CommonModel.sStudentId + "&guid=" + studentWatchLogParam.guid;

        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                if (success) {
                    commond.setReturnType("Success");
                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
            } catch (Exception e) {
                return null;
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /**
     * 获取播放区配置列表
     */
    private static Commond getPlaySetList(Commond commond)
    {
        String url = sUrlHead + "api/UserGuide/GetPlaySetList";
        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            List<PlaySetViewModel> viewModelList = parseGetPlaySetList(mHttpReturnModel.mResultString);
            if (viewModelList != null) {

                commond.setReturnType("Success");
                commond.setObject(viewModelList);
            } else {

                commond.setReturnType("Error");
                commond.setObject("网络连接异常，请检查网路");
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    private static List<PlaySetViewModel> parseGetPlaySetList(String resultString)
    {
        List<PlaySetViewModel> viewModelList = null;
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            JSONArray result = jsonObject.getJSONArray("Result");
            viewModelList = gson.fromJson(result.toString(),
                    new TypeToken<List<PlaySetViewModel>>() {
                    }.getType());
        } catch (Exception e) {
            return null;
        }

        return viewModelList;
    }

    /**
     * 通过GUID获取课程和文件信息
     */
    private static Commond getCourseAndFileInfoByGuid(Commond commond)
    {
        String guid = (String) commond.getObject();
        String url = sUrlHead + "api/Public/GetCourseAndFileInfoByGuid?guid=" + guid;
        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            CloudCoursePlayInfoViewModel viewModel = parseGetCourseAndFileInfoByGuid(mHttpReturnModel.mResultString);
            if (viewModel != null) {
                commond.setReturnType("Success");
                commond.setObject(viewModel);
            } else {
                commond.setReturnType("Error");
                commond.setObject("网络连接异常，请检查网路");
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    private static CloudCoursePlayInfoViewModel parseGetCourseAndFileInfoByGuid(String resultString)
    {
        CloudCoursePlayInfoViewModel viewModel = new CloudCoursePlayInfoViewModel();
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            JSONObject result = jsonObject.getJSONObject("Result");
            viewModel.CourseFileVersion = result.getInt("CourseFileVersion");
            viewModel.VideoUrl = result.getString("VideoUrl");
            viewModel.CourseGuid = result.getString("CourseGuid");
            viewModel.Name = result.getString("Name");
            viewModel.CourseVersion = result.getInt("CourseVersion");

        } catch (Exception e) {
            return null;
        }

        return viewModel;
    }


    /**
     * 学生上传答案
     */
    private static Commond uploadAnswer(Commond commond)
    {
        File file = (File) commond.getObject();
        String path = CommonModel.sFileServicesUrl + "api/FileUpload/UploadAnswer";
        String resultString = UploadUtil.uploadFile(file, path);
        Gson gson = new Gson();
        if (resultString != null) {
            String picurl = null;
            boolean success = false;
            String msg = null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONObject result = jsonObject.getJSONObject("Result");
                success=jsonObject.getBoolean("Success");
                msg=jsonObject.getString("Message");
                picurl = result.getString("PicUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(success){

                commond.setReturnType("Success");
                commond.setObject(picurl);

            }else{
                commond.setReturnType("Error");
                commond.setObject(msg);
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject("网络连接异常，请检查网路");
        }


        return commond;
    }


    /**
     * 获取学生答案
     */
    private static Commond getAnswerByStudent(Commond commond)
    {
        AnswerPicPramViewModel params = (AnswerPicPramViewModel) commond.getObject();
        String url = sUrlHead + "api/Student/GetAnswerByStudent2?classId=" + params.classId + "&courseId="
                + params.courseId + "&questionId=" + params.questionId +
                "&studentId=" + CommonModel.sStudentId;
        HttpReturnModel mHttpReturnModel = null;
        String picUrl = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        boolean success = false;
        String msg = null;
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONObject result = jsonObject.getJSONObject("Result");
                picUrl = result.getString("AnswerPic");
                msg = jsonObject.getString("Message");
                success = jsonObject.getBoolean("Success");

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (success) {
                commond.setReturnType("Success");
                commond.setObject(picUrl);
            } else {
                commond.setReturnType("Error");
                commond.setObject(msg);
            }

        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }


    /*获取老师端的云问题*/
    private static Commond getCloudQuestionByTeacher(Commond commond)
    {

        String courseId = (String) commond.getObject();
        String url = sUrlHead + "api/Cloud/GetCloudQuestionByTeacher?courseId=" + courseId;
        HttpReturnModel mHttpReturnModel = null;
        try {

            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            List<CloudQuestionViewModel> viewModelList = parseGetCloudQuestionByTeacher(mHttpReturnModel.mResultString);
            if (viewModelList != null) {
                commond.setReturnType("Success");
                commond.setObject(viewModelList);
            } else {
                commond.setReturnType("Error");
                commond.setObject("网络连接异常，请检查网路");
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    private static List<CloudQuestionViewModel> parseGetCloudQuestionByTeacher(String resultString)
    {

        List<CloudQuestionViewModel> viewModelList = null;
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            JSONArray result = jsonObject.getJSONArray("Result");
            String success = jsonObject.getString("Success");
            if ("true".equalsIgnoreCase(success)) {
                viewModelList = gson.fromJson(result.toString(),
                        new TypeToken<List<CloudQuestionViewModel>>() {
                        }.getType());
            }


        } catch (Exception e) {
            Log.d("error", "parseGetCloudQuestionByTeacher:" + e.getMessage());
            return null;

        }

        return viewModelList;
    }

    /*
     * 获取消息列表
     */
    private static Commond loadNoticeList(Commond commond)
    {
        NoticeParamsViewModel mNoticeParamsViewModel = (NoticeParamsViewModel) commond.getObject();
        String url = sUrlHead + "api/Public/LoadNoticeList";
        String str = new Gson().toJson(mNoticeParamsViewModel);
        JSONObject object = null;
        HttpReturnModel mHttpReturnModel = null;
        try {
            object = new JSONObject(str);
            mHttpReturnModel = CallWebService.doPostParse(url, object.toString(), CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            PageList<NoticeListViewModel> noticeList = parseLoadNoticeList(mHttpReturnModel.mResultString);
            if (noticeList != null) {

                commond.setReturnType("Success");
                commond.setObject(noticeList);
            } else {
                commond.setReturnType("Error");
                commond.setObject("网络连接异常，请检查网路");
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }
}
