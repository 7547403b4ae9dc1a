package com.yu.wktflipcourse.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yu.wktflipcourse.bean.ActivitySubjectiveAnswerDownViewModel;
import com.yu.wktflipcourse.bean.AuthenticationInfoByClientViewModel;
import com.yu.wktflipcourse.bean.ClassTeaStuReturnViewModel;
import com.yu.wktflipcourse.bean.ClassTeaStuViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CommonTypeViewModel;
import com.yu.wktflipcourse.bean.GetStudentActivityAnswersDownloadParam;
import com.yu.wktflipcourse.bean.GradeDetail2ListViewModel;
import com.yu.wktflipcourse.bean.NEAccountClassViewModel;
import com.yu.wktflipcourse.bean.NEAccountOwnOtherViewModel;
import com.yu.wktflipcourse.bean.NEGetWkInfoParamViewModel;
import com.yu.wktflipcourse.bean.NEPersonIsHavePermissParamViewModel;
import com.yu.wktflipcourse.bean.NEWkInfoViewModel;
import com.yu.wktflipcourse.bean.SchoolStageDetailListViewModel;
import com.yu.wktflipcourse.bean.SchoolStageGradeViewModel;
import com.yu.wktflipcourse.bean.UploadFileResultViewModel;
import com.yu.wktflipcourse.yunxin.DetailedNotifyModel;
import com.yu.wktflipcourse.yunxin.NENoticeParamsViewModel;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import org.json.JSONObject;

/**
 * Every method here fills in the Commond it is given and returns that same object. "Success" means
 * the object holds the parsed Result. "Error" means it holds a message string, the raw HTTP result
 * string, or null. Each call blocks on a network request, so callers must not run it on the UI
 * thread.
 */
public class ExcuteService {

    private static final int NEPersonIsHavePermiss = 184;//判断一个人对另一个人是否有权限
    private static final int NEGetWkInfo = 185;//按群组和账号获取信息
    private static final int NEClassIsHavePermiss = 183;//判断学生在某班级是否有权限
    /**
     * Base address for every endpoint except the file upload. Each path starting with "api/" is
     * appended directly, so this value must end with a slash.
     */
    private static String sUrlHead;

    //获取年级
    private static Commond getSchoolStageGradeByTeacherId(Commond commond){
        // commond1 is the same object as commond, not a copy, so the caller's Commond is
        // overwritten.
        Commond commond1=commond;
        int teacherId = CommonModel.sStudentId;
        String urlName = ExcuteService.sUrlHead +
                "api/Public/GetSchoolStageGradeByTeacherId?teacherid="+teacherId;
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            // Any exception from the request becomes a model with code 400 and goes through
            // ExceptionManager. Parsing happens only if the returned code is 200, otherwise the
            // object gets mResultString.
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
            e.printStackTrace();
        }

        Gson gson1 = new Gson();
        if(httpReturnModel.mExceptionCode==200)
        {
            String resultString = httpReturnModel.mResultString;
            boolean SchoolStage_Item_Success = true;
            String SchoolStage_Item_Message = "";
            SchoolStageGradeViewModel schoolStageGradeViewModel=null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // Result is read before Success. A failure reply whose Result is not an object
                // therefore throws here, and the caller gets the parser's exception message
                // instead of the server's Message.
                String schoolStageGradeViewModelString = jsonObject.getJSONObject("Result").toString();
                schoolStageGradeViewModel = gson1.fromJson(schoolStageGradeViewModelString, new TypeToken<SchoolStageGradeViewModel>(){}.getType());
                SchoolStage_Item_Success = jsonObject.getBoolean("Success");
                SchoolStage_Item_Message = jsonObject.getString("Message");
            }
            catch(Exception e)
            {
                commond1.setReturnType("Error");
                commond1.setObject(e.getMessage());
                return commond1;
            }
            if (SchoolStage_Item_Success)
            {
                commond1.setObject(schoolStageGradeViewModel);
                commond1.setReturnType("Success");
            }
            else
            {
                commond1.setReturnType("Error");
                commond1.setObject(SchoolStage_Item_Message);
            }


        }
        else
        {
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;

    }

    //判断用户在该班级是否有权限
    private static Commond NEClassIsHavePermiss(Commond commond){
        Commond commond1=commond;
        // The object must be a boxed Integer holding the class id. A null object throws
        // NullPointerException on unboxing, outside any try.
        int classId = (Integer) commond.getObject();
        int accountId = CommonModel.sStudentId;
        String urlName = ExcuteService.sUrlHead +
                "api/NetEase/NEClassIsHavePermiss?classId="+classId+"&accountId="+accountId;
        Gson gson = new Gson();
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200)
        {
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            NEAccountClassViewModel neAccountClassViewModel=null;
            try {

                JSONObject jsonObject = new JSONObject(resultString);
                String userJson = jsonObject.getJSONObject("Result").toString();
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
                neAccountClassViewModel =
                        gson.fromJson(userJson, new TypeToken<NEAccountClassViewModel>(){}.getType());
            }catch(Exception e)
            {
                // Parse failures are only logged, so success stays false and message keeps
                // whatever was read before the failure. For example,
                // {"Success":false,"Message":"x","Result":null} throws at getJSONObject, neither
                // Success nor Message is read, and the caller gets "Error" with a null object.
                Log.d("error","NEClassIsHavePermiss:"+e.getMessage());
            }
            // Success alone does not guarantee a model. If Gson throws after Success and Message
            // were read, the model stays null.
            if(success&&neAccountClassViewModel!=null)
            {
                commond1.setReturnType("Success");
                commond1.setObject(neAccountClassViewModel);
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }

    //按照班级和学科获取年级信息
    private static Commond getGradeByClassId(Commond commond){
        Commond commond1=commond;
        // The object must be a String of decimal digits. Integer.parseInt throws
        // NumberFormatException for anything else, including "", and it is not caught here.
        String subjectID=(String)commond.getObject();
        int subjectId=Integer.parseInt(subjectID);
        // These ids and the study status are read from CommonModel's static fields at call time,
        // so they must already be set.
        int classId=CommonModel.sStudentClassId;
        int istestuser=CommonModel.sStudyStatus;
        int studentid=CommonModel.sStudentId;

        String urlName = ExcuteService.sUrlHead +
                "api/Public/GetGradeByClassId3?classid="+classId+"&subjectId="+subjectId+"&studyStatus="+istestuser+"&studentId="+studentid;
        Gson gson1 = new Gson();
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
            e.printStackTrace();
        }
        if(httpReturnModel.mExceptionCode==200){
            String resultString = httpReturnModel.mResultString;
            Log.d("手机..",resultString);
            String message=null;
            boolean success=false;
            List<GradeDetail2ListViewModel> schoolStageGradeDetailList=null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // Result must be a JSON array here. An object or null throws, and the exception
                // message is returned instead of the server's Message.
                String userJson = jsonObject.getJSONArray("Result").toString();
                schoolStageGradeDetailList =
                        gson1.fromJson(userJson, new TypeToken<List<GradeDetail2ListViewModel>>(){}.getType());
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
            }
            catch (Exception e){
                commond1.setReturnType("Error");
                commond1.setObject(e.getMessage());
                return commond1;
            }
            if(success==true){
                commond1.setObject(schoolStageGradeDetailList);
                commond1.setReturnType("Success");
            }
            else {
                commond1.setObject(message);
                commond1.setReturnType("Error");
            }
        }
        else{
            commond1.setObject(httpReturnModel.mResultString);
            commond1.setReturnType("Error");
        }

        return commond1;
    }

    //获取学生活动答案的下载信息
    private static Commond getStudentActivityAnswersDownload(Commond commond){
        Commond commond1=commond;
        GetStudentActivityAnswersDownloadParam getStudentActivityAnswersDownloadParam =
                (GetStudentActivityAnswersDownloadParam)commond.getObject();
        int studentId= getStudentActivityAnswersDownloadParam.studentId;
        String questionGuid= getStudentActivityAnswersDownloadParam.questionGuid;
        String activityGuid= getStudentActivityAnswersDownloadParam.activityGuid;

        String urlName = ExcuteService.sUrlHead +
                "api/Activity/GetStudentActivityAnswersDownload?studentId="+studentId+"&questionGuid="+questionGuid+"&activityGuid="+activityGuid;
        Gson gson = new Gson();

        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200){
            String message=null;
            boolean success=false;
            ActivitySubjectiveAnswerDownViewModel activitySubjectiveAnswerDownViewModel = null;
            try {
                JSONObject jsonObject = new JSONObject(httpReturnModel.mResultString);
                String userJson = jsonObject.getJSONObject("Result").toString();
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
                activitySubjectiveAnswerDownViewModel =
                        gson.fromJson(userJson, new TypeToken<ActivitySubjectiveAnswerDownViewModel>(){}.getType());
            }catch(Exception e)
            {
                Log.d("error","NEClassIsHavePermiss:"+e.getMessage());
            }
            // Both checks are needed, because a Gson failure after Success was read leaves the
            // model null.
            if(success&&activitySubjectiveAnswerDownViewModel!=null)
            {
                commond1.setReturnType("Success");
                commond1.setObject(activitySubjectiveAnswerDownViewModel);
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }

    //判断一个人对另一个人是否有权限
    private static Commond NEPersonIsHavePermiss(Commond commond){
        Commond commond1=commond;
        NEPersonIsHavePermissParamViewModel nePersonIsHavePermissParamViewModel =
                (NEPersonIsHavePermissParamViewModel) commond.getObject();
        int ownAccountid =nePersonIsHavePermissParamViewModel.ownAccountid;
        int otherAccountid = nePersonIsHavePermissParamViewModel.otherAccountid;
        int classId = nePersonIsHavePermissParamViewModel.classId;

        String urlName = ExcuteService.sUrlHead +
                "api/NetEase/NEPersonIsHavePermiss?ownAccountid="+ownAccountid+"&otherAccountid="+otherAccountid+"&classId="+classId;
        Gson gson = new Gson();
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200){
            String message=null;
            boolean success=false;
            NEAccountOwnOtherViewModel neAccountOwnOtherViewModel = null;
            try {
                JSONObject jsonObject = new JSONObject(httpReturnModel.mResultString);
                String userJson = jsonObject.getJSONObject("Result").toString();
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
                neAccountOwnOtherViewModel =
                        gson.fromJson(userJson, new TypeToken<NEAccountOwnOtherViewModel>(){}.getType());
            }catch(Exception e)
            {
                Log.d("error","NEClassIsHavePermiss:"+e.getMessage());
            }
            // Both checks are needed, because a Gson failure after Success was read leaves the
            // model null.
            if(success&&neAccountOwnOtherViewModel!=null)
            {
                commond1.setReturnType("Success");
                commond1.setObject(neAccountOwnOtherViewModel);
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }

    //按群组和账号获取信息
    private static Commond NEGetWkInfo(Commond commond){
        Commond commond1=commond;
        // The object must be a NEGetWkInfoParamViewModel. A null or wrong object throws before any
        // request is made.
        NEGetWkInfoParamViewModel neGetWkInfoParamViewModel = (NEGetWkInfoParamViewModel) commond.getObject();
        String groupId=neGetWkInfoParamViewModel.groupId;
        String accId=neGetWkInfoParamViewModel.accId;
        String urlName = ExcuteService.sUrlHead +
                "api/NetEase/NEGetWkInfo?groupId="+groupId+"&accId="+accId;
        Gson gson = new Gson();

        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200){
            String message=null;
            boolean success=false;
            NEWkInfoViewModel neWkInfoViewModel = null;
            try {
                JSONObject jsonObject = new JSONObject(httpReturnModel.mResultString);
                String userJson = jsonObject.getJSONObject("Result").toString();
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
                neWkInfoViewModel =
                        gson.fromJson(userJson, new TypeToken<NEWkInfoViewModel>(){}.getType());
            }catch(Exception e)
            {
                Log.d("error","NEClassIsHavePermiss:"+e.getMessage());
            }
            // Both checks are needed, because a Gson failure after Success was read leaves the
            // model null.
            if(success&&neWkInfoViewModel!=null)
            {
                commond1.setReturnType("Success");
                commond1.setObject(neWkInfoViewModel);
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }

    //更新班级群组成员
    private static Commond updateGroupInfo(Commond commond){
        Commond commond1=commond;
        // The object must be a boxed Integer class id. Null or another type throws before any
        // request is made.
        int classId = (Integer) commond.getObject();
        int accountId = CommonModel.sStudentId;
        String urlName = ExcuteService.sUrlHead +
                "api/NetEase/NEUpdateGroupMembers?classId="+classId+"&accountId="+accountId;
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200)
        {
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // Only Success and Message are read, and Result is ignored. A reply without
                // Success yields "Error" with a null object.
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");

            }catch(Exception e)
            {
                Log.d("error","UpdateGroupInfo:"+e.getMessage());
            }
            if(success)
            {
                // On success the object is left untouched and still holds the Integer class id
                // passed in. Only the return type reports the result.
                commond1.setReturnType("Success");
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }

    //获取通知的详情
    private static Commond getDetailedNotify(Commond commond){
        Commond commond1=commond;
        String message=null;
        boolean success=false;

        NENoticeParamsViewModel neNoticeParamsViewModel = (NENoticeParamsViewModel) commond.getObject();
        // This starts as an empty DetailedNotifyModel, not null, and fromJson of an object string
        // does not yield null. The outcome therefore depends only on Success.
        DetailedNotifyModel detailedNotifyModel = new DetailedNotifyModel();
        String urlName = ExcuteService.sUrlHead +
                "api/NetEase/LoadNENoticeList2";
        Gson gson = new Gson();
        String json = gson.toJson(neNoticeParamsViewModel);
        HttpReturnModel httpReturnModel;
        try {
            // The Gson output is parsed again into a JSONObject before sending. A null parameter
            // serializes to "null", the JSONObject constructor throws, and that lands in this
            // catch as if the network had failed (code 400).
            httpReturnModel = CallWebService.doPostParse(urlName,new JSONObject(json).toString(),CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200)
        {
            try {
                JSONObject jsonObject = new JSONObject(httpReturnModel.mResultString);
                Log.e("GetDetailedNotify",jsonObject.toString());
                // Success and Message are read before Result, so a failure reply with a null
                // Result still returns the server's Message.
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
                String userJson = jsonObject.getJSONObject("Result").toString();
                DetailedNotifyModel dnm = gson.fromJson(userJson, DetailedNotifyModel.class);
                detailedNotifyModel = dnm;
            }catch(Exception e)
            {
                Log.d("error","GetDetailedNotify:"+e.getMessage());
            }
            if(success&&detailedNotifyModel!=null)
            {
                commond1.setReturnType("Success");
                commond1.setObject(detailedNotifyModel);
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }
    //按学生获取筛选用的学段列表
    private static Commond getFilterByStudentQuestion(Commond commond){
        Commond commond1=commond;
        int studentId= CommonModel.sStudentId;
        String urlName = ExcuteService.sUrlHead +
                "api/Public/GetFilterByStudentQuestion?accountId="+studentId;
        Gson gson = new Gson();
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
            e.printStackTrace();
        }
        if(httpReturnModel.mExceptionCode==200){
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            List<SchoolStageDetailListViewModel> schoolStageGradeDetailList=null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // Result must be a JSON array. Anything else ends the call with the exception
                // message as the object.
                String userJson = jsonObject.getJSONArray("Result").toString();
                schoolStageGradeDetailList =
                        gson.fromJson(userJson, new TypeToken<List<SchoolStageDetailListViewModel>>(){}.getType());
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
            }
            catch (Exception e){
                commond1.setReturnType("Error");
                commond1.setObject(e.getMessage());
                return commond1;
            }
            if(success==true){
                commond1.setObject(schoolStageGradeDetailList);
                commond1.setReturnType("Success");
            }
            else {
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }
    //用户加入到班级中去
    private static Commond addClassTeaStu(Commond commond){
        ClassTeaStuViewModel classTeaStuViewModel = (ClassTeaStuViewModel)commond.getObject();
        String urlName = ExcuteService.sUrlHead +
                "api/Public/AddClassTeaStu";
        Gson gson = new Gson();
        // The same null-parameter rule as the notice request applies. A null ClassTeaStuViewModel
        // serializes to "null" and is treated as a 400 failure.
        String json = gson.toJson(classTeaStuViewModel);
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doPostParse(urlName,new JSONObject(json).toString(),CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
            e.printStackTrace();
        }
        if(httpReturnModel.mExceptionCode==200){
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            ClassTeaStuReturnViewModel classTeaStuReturnViewModel=null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                success =  jsonObject.getBoolean("Success");

                // Result is read only when Success is true, so a failure reply with a null or
                // missing Result still returns the server's Message.
                if(success) {
                    String userJson = jsonObject.getJSONObject("Result").toString();
                    classTeaStuReturnViewModel = gson.fromJson(userJson, new TypeToken<ClassTeaStuReturnViewModel>() {
                    }.getType());
                }
                // Message is read after the Result model. A malformed Result on success sends the
                // catch's exception message instead.
                message=jsonObject.getString("Message");
            }catch (Exception e){
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }
            if(success==true){
                commond.setReturnType("Success");
                commond.setObject(classTeaStuReturnViewModel);
            }
            else {
                commond.setReturnType("Error");
                commond.setObject(message);
            }
        }
        else{
            commond.setReturnType("Error");
            commond.setObject(httpReturnModel.mResultString);
        }
        return commond;
    }
    //获取常用的类型
    private static Commond getCommonTypeList(Commond commond){
        // The object must be a boxed Integer type code. Null or another type throws before any
        // request is made.
        int type = (Integer)commond.getObject();
        String urlName = ExcuteService.sUrlHead +
                "api/TopUp/GetCommonTypeList?type="+type;
        Gson gson = new Gson();
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
            e.printStackTrace();
        }
        if(httpReturnModel.mExceptionCode==200){
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            List<CommonTypeViewModel> commonTypeViewModelList=null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // Result must be a JSON array. Anything else ends the call with the exception
                // message as the object.
                String userJson = jsonObject.getJSONArray("Result").toString();
                commonTypeViewModelList =
                        gson.fromJson(userJson, new TypeToken<List<CommonTypeViewModel>>(){}.getType());
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
            }
            catch (Exception e){
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }
            if(success==true){
                commond.setObject(commonTypeViewModelList);
                commond.setReturnType("Success");
            }
            else {
                commond.setReturnType("Error");
                commond.setObject(message);
            }
        }
        else{
            commond.setReturnType("Error");
            commond.setObject(httpReturnModel.mResultString);
        }
        return commond;
    }

    //上传认证文件
    private static Commond uploadAuthenticationByClient(Commond commond){
        Commond commond1 =commond;
        // The upload goes to CommonModel.sFileServicesUrl instead of sUrlHead, so that address
        // must also end with a slash.
        String urlName =  CommonModel.sFileServicesUrl+"api/FileUpload/UploadAuthenticationByClient/";
        File file = (File) commond.getObject();
        String resultString = UploadUtil.uploadFile(file, urlName);
        Gson gson1 = new Gson();
        // A null result from UploadUtil is reported with a fixed network-error text, not a server
        // message.
        if(resultString!=null)
        {
            String resultImageString = null;
            JSONObject jsonObject;
            UploadFileResultViewModel uploadFileResultViewModel = null;
            String SchoolStage_Item_Message = null;
            boolean SchoolStage_Item_Success = false;
            try {
                jsonObject = new JSONObject(resultString);
                resultImageString = jsonObject.getJSONObject("Result").toString();
                SchoolStage_Item_Success = jsonObject.getBoolean("Success");
                SchoolStage_Item_Message = jsonObject.getString("Message");
                uploadFileResultViewModel = gson1.fromJson(resultImageString, new TypeToken<UploadFileResultViewModel>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
                commond1.setReturnType("Error");
                commond1.setObject(e.getMessage());
            }

            if (SchoolStage_Item_Success) {
                commond1.setReturnType("Success");
                commond1.setObject(uploadFileResultViewModel);
            }
            else
            {
                commond1.setReturnType("Error");
                commond1.setObject(SchoolStage_Item_Message);
            }
        }
        else
        {
            commond1.setReturnType("Error");
            commond1.setObject("网络连接异常，请检查网路");
        }
        return commond1;
    }

    //提交认证信息
    private static Commond addAuthenticationByClient(Commond commond){
        Commond commond1 =commond;
        AuthenticationInfoByClientViewModel authenticationInfoByClientViewModel
                = (AuthenticationInfoByClientViewModel)commond.getObject();
        String urlName =  ExcuteService.sUrlHead+"api/Public/AddAuthenticationByClient";
        Gson gson1 = new Gson();
        try {
            // Each text field is percent-encoded as UTF-8 before serialization, so a space reaches
            // the server as "+" inside the JSON body. URLEncoder.encode throws
            // NullPointerException on a null field. The catch then leaves that field and every
            // field after it unencoded, and the request is still sent.
            authenticationInfoByClientViewModel.ContactsName=  URLEncoder.encode(authenticationInfoByClientViewModel.ContactsName, "utf-8");
            authenticationInfoByClientViewModel.ContactsPhone=  URLEncoder.encode(authenticationInfoByClientViewModel.ContactsPhone, "utf-8");
            authenticationInfoByClientViewModel.IdNumber=  URLEncoder.encode(authenticationInfoByClientViewModel.IdNumber, "utf-8");
            authenticationInfoByClientViewModel.IdTypes=  URLEncoder.encode(authenticationInfoByClientViewModel.IdTypes, "utf-8");
            authenticationInfoByClientViewModel.PersonIdentity=  URLEncoder.encode(authenticationInfoByClientViewModel.PersonIdentity, "utf-8");
            authenticationInfoByClientViewModel.PersonIdentityPic=  URLEncoder.encode(authenticationInfoByClientViewModel.PersonIdentityPic, "utf-8");
            authenticationInfoByClientViewModel.SchoolName=  URLEncoder.encode(authenticationInfoByClientViewModel.SchoolName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encoded fields are serialized here. A null model throws NullPointerException above,
        // outside the try, before this point.
        String json = gson1.toJson(authenticationInfoByClientViewModel);
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doPostParse(urlName,
                    new JSONObject(json).toString(), CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200)
        {
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            int addAuthenticationByClientResult = 0;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // Result here is an int, not an object. A value that cannot be read as an int
                // throws, and the exception message is returned.
                addAuthenticationByClientResult = jsonObject.getInt("Result");
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
            }catch(Exception e)
            {
                commond1.setReturnType("Error");
                commond1.setObject(e.getMessage());
                return commond1;
            }
            // Unlike the other methods, the return type here is "Success" or else the server's
            // Message, never "Error". The object always holds Result as a string, for example "0"
            // when Result was not read.
            if(success)
            {
                commond1.setObject(""+addAuthenticationByClientResult);
                commond1.setReturnType("Success");
            }
            else{
                commond1.setObject(""+addAuthenticationByClientResult);
                commond1.setReturnType(message);
            }
        }
        else
        {
            // On HTTP failure the object is "0" and the return type carries the raw result string,
            // so callers cannot test for "Error" here either.
            commond1.setObject("0");
            commond1.setReturnType(httpReturnModel.mResultString);
        }
        return commond1;
    }
}
