package com.yu.wktflipcourse.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utils.JsonUtil;
import com.yu.wktflipcourse.bean.AnswerListViewModel;
import com.yu.wktflipcourse.bean.AnswerParamsViewModel;
import com.yu.wktflipcourse.bean.ClassCourseParamsViewModel;
import com.yu.wktflipcourse.bean.ClassGradeListViewModel;
import com.yu.wktflipcourse.bean.ClassGradeStudentDetailViewModel;
import com.yu.wktflipcourse.bean.ClassStudentParamsViewModel;
import com.yu.wktflipcourse.bean.ClassSubjectParamModel;
import com.yu.wktflipcourse.bean.ClassSubjectViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CourseAndFileInfoViewModel;
import com.yu.wktflipcourse.bean.HtmlAnswerData;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.QuestionDetailViewModel;
import com.yu.wktflipcourse.bean.StudentClassCourseListViewModel;
import com.yu.wktflipcourse.bean.StudentCourseDetailViewModel;
import com.yu.wktflipcourse.bean.StudentQuestionParamsModel;
import com.yu.wktflipcourse.bean.WrongTitleDetailParamsModel;
import com.yu.wktflipcourse.bean.WrongTitleDetailViewModel;
import com.yu.wktflipcourse.bean.WrongTitleListViewModel;
import com.yu.wktflipcourse.bean.WrongTitleParamsViewModel;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ExcuteService {

    private final static int GetQuestionById = 16;
    // Prefix for every endpoint. The paths are appended as "api/..." with no separator, so the
    // value has to end with a slash.
    private static String sUrlHead;

    /**
     * 学生已加入班级信息接口
     */
    private static Commond loadClassList(Commond command) {
        ClassStudentParamsViewModel param = (ClassStudentParamsViewModel) command.getObject();
        Gson gson = new Gson();
        String json = gson.toJson(param);
        JSONObject bodyJson = null;
        HttpReturnModel httpResult = null;
        try {
            bodyJson = new JSONObject(json);
            httpResult = CallWebService.doPostParse(sUrlHead + "api/Student/LoadClassList", bodyJson.toString(), CommonModel.sToken);
            if (httpResult.mExceptionCode == 200) {
                PageList<ClassGradeListViewModel> pList = parseLoadStudentClassList(httpResult.mResultString);
                // A 200 whose body cannot be parsed is still reported as Error, with the fixed
                // network-error message rather than the response text.
                if (pList != null) {
                    command.setObject(pList);
                    command.setReturnType("Success");
                } else {
                    command.setReturnType("Error");
                    command.setObject("网络连接异常，请检查网路");
                }
            } else {
                command.setReturnType("Error");
                command.setObject(httpResult.mResultString);
            }
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        return command;
    }

    /**
     * 解析JSon班级分页列表
     */
    public static PageList<ClassGradeListViewModel> parseLoadStudentClassList(String retString) {
        PageList<ClassGradeListViewModel> pList = new PageList<ClassGradeListViewModel>();
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(retString);
            // Expects Result to be an object holding PageIndex and an Items array. A missing field
            // or a non-object Result makes this return null, while an empty Items array gives an
            // empty list.
            JSONObject jsonObjGrade = jsonObj.getJSONObject("Result");
            // This is the only page parser that copies PageIndex from the response; the others
            // fill Items only.
            pList.PageIndex = jsonObjGrade.getInt("PageIndex");
            JSONArray array = jsonObjGrade.getJSONArray("Items");
            List<ClassGradeListViewModel> classGradeList = gson.fromJson(array.toString(), new TypeToken<List<ClassGradeListViewModel>>() {
            }.getType());
            pList.Items = classGradeList;
            return pList;
        } catch (Exception e) {
            Log.d("error", "PageList:" + e.getMessage());
            return null;
        }
    }

    /**
     * 学生班级详细信息
     */
    private static Commond getStudentClassDetail(Commond command) {
        String classId = (String) command.getObject();
        // classId and the global sStudentId go into the query string without encoding. Both must
        // already be URL-safe, and the student id must be set before this runs.
        String url = sUrlHead + "api/Student/GetClassDetailByStudentId?classId=" + classId + "&studentId=" + CommonModel.sStudentId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        // httpResult is never null here: a failed request was replaced by a synthetic 400 result
        // in the catch above.
        if (httpResult.mExceptionCode == 200) {
            ClassGradeStudentDetailViewModel model = parseGetStudentClassDetail(httpResult.mResultString);
            if (model != null) {
                command.setObject(model);
                command.setReturnType("Success");
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            // Non-200 covers both server errors and the synthetic 400, and either way the response
            // text goes back as the error object.
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析Json
     */
    private static ClassGradeStudentDetailViewModel parseGetStudentClassDetail(String resultString) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(resultString);
            // Result must be a JSON object; a null or missing Result makes this return null and
            // the caller report Error.
            String modelJson = jsonObj.getJSONObject("Result").toString();
            ClassGradeStudentDetailViewModel grade = gson.fromJson(modelJson, new TypeToken<ClassGradeStudentDetailViewModel>() {
            }.getType());
            return grade;
        } catch (Exception e) {
            Log.d("error", "parseGetStudentClassDetail:" + e.getMessage());
            return null;
        }
    }


    /**
     * 获取班级课程列表
     */
    private static Commond getClassSubjectList(Commond command) {
        ClassSubjectParamModel model = (ClassSubjectParamModel) command.getObject();
        // Both ids are inserted into the query string as they are, so they must already be
        // URL-safe.
        String url = sUrlHead + "api/Student/GetClassSubjectList?classId=" + model.classId + "&studentId=" + model.studentId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            List<ClassSubjectViewModel> classSubjectList = parseGetClassSubjectList(httpResult.mResultString);
            if (classSubjectList != null) {
                command.setReturnType("Success");
                command.setObject(classSubjectList);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析Json
     */
    private static List<ClassSubjectViewModel> parseGetClassSubjectList(String resultString) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(resultString);
            // Here Result is the array itself, with no paging wrapper around it.
            JSONArray jsonArray = jsonObj.getJSONArray("Result");
            List<ClassSubjectViewModel> classCourseSubjectModelList = gson.fromJson(jsonArray.toString(),
                    new TypeToken<List<ClassSubjectViewModel>>() {
                    }.getType());
            return classCourseSubjectModelList;
        } catch (Exception e) {
            Log.d("error", "parseGetClassSubjectList:" + e.getMessage());
            return null;
        }
    }

    /**
     * 学生班级下课程分页列表
     */
    private static Commond loadStudentClassCourseList(Commond command) {
        String url = sUrlHead + "api/Student/LoadClassCourseList";
        ClassCourseParamsViewModel param = (ClassCourseParamsViewModel) command.getObject();
        try {
            // This rewrites KeyWord on the caller's object before it goes into the JSON body, so
            // the keyword is sent percent-encoded: "a b" becomes "a+b". Passing the same param
            // object again encodes it a second time, turning "a+b" into "a%2Bb". If encoding
            // throws, the exception is only printed and KeyWord is sent unchanged.
            param.KeyWord = URLEncoder.encode(param.KeyWord, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(param);
        HttpReturnModel httpResult = null;
        try {
            JSONObject paramJson = new JSONObject(json);
            httpResult = CallWebService.doPostParse(url, paramJson.toString(), CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            PageList<StudentClassCourseListViewModel> pList = parseLoadStudentClassCourseList(httpResult.mResultString);
            if (pList != null) {
                command.setReturnType("Success");
                command.setObject(pList);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析JSon对象
     */
    private static PageList<StudentClassCourseListViewModel> parseLoadStudentClassCourseList(String ret) {
        PageList<StudentClassCourseListViewModel> pList = new PageList<StudentClassCourseListViewModel>();
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(ret);
            // Same Result-with-Items shape as the class list, but PageIndex is not copied.
            jsonObj = jsonObj.getJSONObject("Result");
            JSONArray jsonArray = jsonObj.getJSONArray("Items");
            List<StudentClassCourseListViewModel> items = gson.fromJson(jsonArray.toString(),
                    new TypeToken<List<StudentClassCourseListViewModel>>() {
                    }.getType());
            pList.Items = items;
            return pList;
        } catch (Exception e) {
            Log.d("error", "parseLoadStudentClassCourseList:" + e.getMessage());
            return null;
        }
    }

    /**
     * 分页获取错题列表
     */
    private static Commond loadWrongTitleList(Commond command) {
        String url = sUrlHead + "api/Student/LoadWrongTitleList";
        WrongTitleParamsViewModel param = (WrongTitleParamsViewModel) command.getObject();
        Gson gson = new Gson();
        String json = gson.toJson(param);
        HttpReturnModel httpResult = null;
        try {
            JSONObject paramJson = new JSONObject(json);
            httpResult = CallWebService.doPostParse(url, paramJson.toString(), CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            PageList<WrongTitleListViewModel> pList = parseLoadWrongTitleList(httpResult.mResultString);
            if (pList != null) {
                command.setReturnType("Success");
                command.setObject(pList);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析JSon对象
     */
    private static PageList<WrongTitleListViewModel> parseLoadWrongTitleList(String ret) {
        PageList<WrongTitleListViewModel> pList = new PageList<WrongTitleListViewModel>();
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(ret);
            jsonObj = jsonObj.getJSONObject("Result");
            JSONArray jsonArray = jsonObj.getJSONArray("Items");
            List<WrongTitleListViewModel> items = gson.fromJson(jsonArray.toString(), new TypeToken<List<WrongTitleListViewModel>>() {
            }.getType());
            pList.Items = items;
            return pList;
        } catch (Exception e) {
            Log.d("error", "parseLoadWrongTitleList:" + e.getMessage());
            return null;
        }
    }

    /**
     * 根据题id获取试题信息
     */
    private static Commond GetQuestionById(Commond command) {
        String questionId = (String) command.getObject();
        // The id is appended as a path segment, not as a query parameter.
        String url = sUrlHead + "api/Question/GetQuestionById/" + questionId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            QuestionDetailViewModel model = parseGetQuestionById(httpResult.mResultString);
            if (model != null) {
                command.setReturnType("Success");
                command.setObject(model);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析JSon对象
     */
    private static QuestionDetailViewModel parseGetQuestionById(String ret) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(ret);
            String resultJson = jsonObj.getJSONObject("Result").toString();
            QuestionDetailViewModel model = gson.fromJson(resultJson, new TypeToken<QuestionDetailViewModel>() {
            }.getType());
            return model;
        } catch (Exception e) {
            Log.d("error", "parseGetQuestionById:" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取错题详细信息
     */
    private static Commond getWrongTitleDetailById(Commond command) {
        WrongTitleDetailParamsModel model = (WrongTitleDetailParamsModel) command.getObject();
        // All three ids go into the query string unencoded, so they must already be URL-safe.
        String url = sUrlHead + "api/Student/GetWrongTitleDetailById?studentId=" + model.studentId + "&courseId=" + model.courseId + "&questionId=" + model.questionId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            WrongTitleDetailViewModel wrongTitleDetail = parseGetWrongTitleDetailById(httpResult.mResultString);
            if (wrongTitleDetail != null) {
                command.setReturnType("Success");
                command.setObject(wrongTitleDetail);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    private static WrongTitleDetailViewModel parseGetWrongTitleDetailById(String resultString) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(resultString);
            String wrongTitleDetailJson = jsonObj.getJSONObject("Result").toString();
            WrongTitleDetailViewModel wrongTitleDetail = gson.fromJson(wrongTitleDetailJson, new TypeToken<WrongTitleDetailViewModel>() {
            }.getType());
            return wrongTitleDetail;
        } catch (Exception e) {
            Log.d("error", "parseGetWrongTitleDetailById:" + e.getMessage());
            return null;
        }
    }

    /**
     * 学生获取班级的课程详情
     */
    private static Commond getCourseDetailByClass(Commond command) {
        String courseId = (String) command.getObject();
        // The class comes from the global sStudentClassId, not from the command, so that value has
        // to be set first.
        String url = sUrlHead + "api/Student/GetCourseDetailByClass?courseId=" + courseId + "&classId=" + CommonModel.sStudentClassId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            StudentCourseDetailViewModel studentCourseDetail = parseGetCourseDetailByStudent(httpResult.mResultString);
            if (studentCourseDetail != null) {
                command.setReturnType("Success");
                command.setObject(studentCourseDetail);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析课程详细信息
     */
    private static StudentCourseDetailViewModel parseGetCourseDetailByStudent(String resultString) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(resultString);
            String studentCourseDetailJson = jsonObj.getJSONObject("Result").toString();
            StudentCourseDetailViewModel studentCourseDetail = gson.fromJson(studentCourseDetailJson, new TypeToken<StudentCourseDetailViewModel>() {
            }.getType());
            return studentCourseDetail;
        } catch (Exception e) {
            Log.d("error", "parseGetCourseDetailByStudent:" + e.getMessage());
            return null;
        }
    }


    /**
     * 学生查看我的回答
     */
    private static Commond loadAnswerList(Commond command) {
        AnswerParamsViewModel paramsViewModel = (AnswerParamsViewModel) command.getObject();
        String url = sUrlHead + "api/Student/LoadAnswerList2";
        Gson gson = new Gson();
        String json = gson.toJson(paramsViewModel);
        HttpReturnModel httpResult = null;
        try {
            JSONObject paramJson = new JSONObject(json);
            httpResult = CallWebService.doPostParse(url, paramJson.toString(), CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            PageList<AnswerListViewModel> pList = parseLoadAnswerList(httpResult.mResultString);
            if (pList != null) {
                command.setReturnType("Success");
                command.setObject(pList);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析JSon分页对象
     */
    private static PageList<AnswerListViewModel> parseLoadAnswerList(String ret) {
        PageList<AnswerListViewModel> pList = new PageList<AnswerListViewModel>();
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(ret);
            jsonObj = jsonObj.getJSONObject("Result");
            JSONArray jsonArray = jsonObj.getJSONArray("Items");
            List<AnswerListViewModel> items = gson.fromJson(jsonArray.toString(), new TypeToken<List<AnswerListViewModel>>() {
            }.getType());
            pList.Items = items;
            System.out.println(pList.toString());
            return pList;
        } catch (Exception e) {
            Log.d("error", "parseLoadAnswerList:" + e.getMessage());
            return null;
        }
    }

    /**
     * 推送习题
     */
    private static Commond putInSutdentQuestion(Commond command) {
        StudentQuestionParamsModel model = (StudentQuestionParamsModel) command.getObject();
        // The ids travel in the query string and only the question list forms the body, which has
        // to serialize to a JSON array or the JSONArray constructor throws.
        String url = sUrlHead + "api/Student/PutInSutdentQuestion?classId=" + model.classId + "&courseId=" + model.courseId + "&studentId=" + model.studentId;
        Gson gson = new Gson();
        String json = gson.toJson(model.getQuestionList());
        HttpReturnModel httpResult = null;
        try {
            JSONArray paramJson = new JSONArray(json);
            httpResult = CallWebService.doPostParse(url, paramJson.toString(), CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            String isSuccess = null;
            try {
                JSONObject jsonObj = new JSONObject(httpResult.mResultString);
                isSuccess = jsonObj.getString("Success");
            } catch (Exception e) {
                httpResult = new HttpReturnModel();
                httpResult.setExceptionCode(400);
                httpResult = ExceptionManager.excuteException(httpResult);
                e.printStackTrace();
            }
            // Success is compared as text, ignoring case, so a JSON boolean and a "true" or
            // "false" string are both accepted.
            if ("true".equalsIgnoreCase(isSuccess)) {
                command.setReturnType("Success");
            } else if ("false".equalsIgnoreCase(isSuccess)) {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 根据课程id获取课程信息和课程文档信息
     */
    private static Commond getCourseInfoById(Commond command) {
        String courseId = (String) command.getObject();
        String url = sUrlHead + "api/Public/GetCourseInfoById?courseId=" + courseId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }

        Gson gson = new Gson();
        JSONObject jsonObj;
        CourseAndFileInfoViewModel courseAndFile = null;
        // isSuccess starts false, so any failure while reading Result or Success ends in the Error
        // branch with the fixed message.
        boolean isSuccess = false;
        if (httpResult.mExceptionCode == 200) {
            try {
                jsonObj = new JSONObject(httpResult.mResultString);
                // Result is read before Success. If Result is missing or not an object, Success is
                // never read and the call reports Error even when the server answered true.
                String resultJson = jsonObj.getJSONObject("Result").toString();
                courseAndFile = gson.fromJson(resultJson, new TypeToken<CourseAndFileInfoViewModel>() {
                }.getType());
                isSuccess = jsonObj.getBoolean("Success");
            } catch (Exception e) {
                httpResult = new HttpReturnModel();
                httpResult.setExceptionCode(400);
                httpResult = ExceptionManager.excuteException(httpResult);
                e.printStackTrace();
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
            // A non-200 status returns at once with the response text and skips the shared Success
            // check below.
            return command;
        }
        if (isSuccess) {
            command.setReturnType("Success");
            command.setObject(courseAndFile);
        } else {
            command.setReturnType("Error");
            command.setObject("网络连接异常，请检查网路");
        }
        return command;
    }

    // Turns an answer array into HtmlAnswerData[]. Any failure returns null, including a null
    // argument, because the toString call sits inside the try.
    public static HtmlAnswerData[] parseHtmlAnswerData(JSONArray resultObject) {
        Gson gson = new Gson();
        try {
            HtmlAnswerData[] paramsViewModel = (HtmlAnswerData[]) gson.fromJson(resultObject.toString(), new TypeToken<HtmlAnswerData[]>() {
            }.getType());
            return paramsViewModel;
        } catch (Exception e) {
        }
        return null;
    }

    // Generic dispatcher driven by mRequestWayFlag. Flag 1 is a GET for one object, 2 a POST for
    // one object, 3 a POST for a page list, 4 a GET for an array, 5 a POST for an array, and 6 a
    // POST whose answer is only the Message text. The request switch and both parse switches below
    // must agree on this table.
    private static Commond doExcuteCommond(Commond command) {
        String retType = "Success";
        HttpReturnModel retModel = null;
        Object result = null;
        boolean isSuccess = false;
        JSONArray resultArray = null;
        Object message = null;
        JSONObject resultObject = null;
        try {
            // Flags 1 and 4 send no body. Flags 2, 3, 5 and 6 send the command object serialized
            // by Gson. That object has to come out as a JSON object, or the JSONObject constructor
            // throws and the call is handled as a 400.
            switch (command.mRequestWayFlag) {
                // GET请求
                case 1:
                case 4:
                    retModel = CallWebService.doGetParse(command.getWebUrl(), CommonModel.sToken);
                    break;
                // POST请求
                case 2:
                case 3:
                case 5:
                case 6: {
                    Gson gson = new Gson();
                    String json = gson.toJson(command.getObject());
                    JSONObject bodyJson = new JSONObject(json);
                    retModel = CallWebService.doPostParse(command.getWebUrl(), bodyJson.toString(), CommonModel.sToken);
                    break;
                }
            }
        } catch (Exception e) {
            // A local exception becomes a synthetic 400, so the non-200 branch below reports Error
            // with whatever text the exception manager leaves in mResultString.
            retModel = new HttpReturnModel();
            retModel.setExceptionCode(400);
            retModel = ExceptionManager.excuteException(retModel);
        }
        if (retModel.mExceptionCode == 200) {
            //调用WebService成功
            try {
                JSONObject jsonObj = new JSONObject(retModel.mResultString);
                //获取返回结果的SUCCESS
                isSuccess = jsonObj.getBoolean("Success");
                message = jsonObj.getString("Message");
                switch (command.mRequestWayFlag) {
                    case 4:
                    case 5:
                        //返回的结果是JSONArray
                        resultArray = jsonObj.getJSONArray("Result");
                        break;
                    case 6:
                        //直接返回Message
                        result = message;
                        break;
                    default:
                        //返回的结果是JSONobject
                        resultObject = jsonObj.getJSONObject("Result");
                        break;
                }
            } catch (Exception e) {
                Log.d("error", command.getExcuteType() + ":" + e.getMessage());
            }
            if (isSuccess) {
                // Flag 6 leaves resultObject and resultArray null and already holds its result, so
                // it has to bypass parseResult.
                if (command.mRequestWayFlag != 6) {
                    result = parseResult(command, resultObject, resultArray);
                }
            } else {
                retType = "Error";
                result = message;
            }
        } else {
            //调用WebService失败
            retType = "Error";
            result = retModel.mResultString;
        }
        // Stored with setResult, unlike the endpoint methods above, which put the outcome into the
        // command object. A failed call stores its error text here too.
        command.setResult(result);
        command.setReturnType(retType);
        return command;
    }

    // Turns the Result part into command.mClass instances: a list for flags 4 and 5, a page list
    // for 3, and a single object otherwise. Only the argument the flag needs is non-null, so the
    // flag and the arguments must match.
    private static Object parseResult(Commond command, JSONObject resultObject, JSONArray resultArray) {
        Object result = null;
        switch (command.mRequestWayFlag) {
            // 返回列表
            case 4:
            case 5:
                result = JsonUtil.jsonToList(resultArray.toString(), command.mClass);
                break;
            // 返回分页列表
            case 3:
                result = JsonUtil.jsonToPageList(resultObject.toString(), command.mClass);
                break;
            default:
                result = JsonUtil.fromJson(resultObject.toString(), command.mClass);
                break;
        }
        return result;
    }


}
