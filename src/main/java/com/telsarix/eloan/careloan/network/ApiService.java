package com.telsarix.eloan.careloan.network;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.telsarix.eloan.careloan.network.request.AddBankRequest;
import com.telsarix.eloan.careloan.network.request.AddCarInfoRequest;
import com.telsarix.eloan.careloan.network.request.LoginRequest;
import com.telsarix.eloan.careloan.network.request.UpdateLoanInfoRequest;
import com.telsarix.eloan.careloan.network.request.UpdatePersonInfoRequest;
import com.telsarix.eloan.careloan.network.request.UpdateQualityRequest;
import com.telsarix.eloan.careloan.network.request.UserIdRequest;
import com.telsarix.eloan.careloan.network.request.face.DeleteBankRequest;
import com.telsarix.eloan.careloan.network.response.AddCarInfoResponse;
import com.telsarix.eloan.careloan.network.response.AddressResponse;
import com.telsarix.eloan.careloan.network.response.AutoAddressResponse;
import com.telsarix.eloan.careloan.network.response.BankBindInfoResponse;
import com.telsarix.eloan.careloan.network.response.BankListResponse;
import com.telsarix.eloan.careloan.network.response.BorrowAllResponse;
import com.telsarix.eloan.careloan.network.response.CarBelongResponse;
import com.telsarix.eloan.careloan.network.response.ERegisterResponse;
import com.telsarix.eloan.careloan.network.response.GetAgreementResponse;
import com.telsarix.eloan.careloan.network.response.GetBindBankCardResponse;
import com.telsarix.eloan.careloan.network.response.GetBorrowListResponse;
import com.telsarix.eloan.careloan.network.response.GetContactResponse;
import com.telsarix.eloan.careloan.network.response.GetDriveListResponse;
import com.telsarix.eloan.careloan.network.response.GetDriveSchoolResponse;
import com.telsarix.eloan.careloan.network.response.GetFeeResponse;
import com.telsarix.eloan.careloan.network.response.GetPayListResponse;
import com.telsarix.eloan.careloan.network.response.GetPersonInfoResponse;
import com.telsarix.eloan.careloan.network.response.GetQualityResponse;
import com.telsarix.eloan.careloan.network.response.GetUserCertResponse;
import com.telsarix.eloan.careloan.network.response.LoginResponse;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.MyJsonArrayResponse;
import com.telsarix.eloan.careloan.network.response.P2PRegisterResponse;
import com.telsarix.eloan.careloan.network.response.PaySingResponse;
import com.telsarix.eloan.careloan.network.response.RegisterResponse;
import com.telsarix.eloan.careloan.network.response.SingResponse;
import com.telsarix.eloan.careloan.network.response.StatusResponse;
import com.telsarix.eloan.careloan.network.response.SupportBankResponse;
import com.telsarix.eloan.careloan.network.response.UpdateResponse;
import com.telsarix.eloan.careloan.network.response.face.BaseDTO;
import com.telsarix.eloan.careloan.network.response.face.OcrResponse;
import com.telsarix.eloan.careloan.network.response.face.TokenResponse;
import com.telsarix.eloan.frame.net.ApiResponse;

import java.util.Map;

import rx.Observable;

/**
 * Api接口
 */

public interface ApiService {

    /**
     * 密码修改
     *
     * @param body 参数
     */
    @POST("erong-cfss-aps/aps/app/changePassword")
    Observable<ApiResponse> updatePwd(@Body RequestBody body);

    /**
     * 获取验证码
     */
    @POST("erong-cfss-aps/aps/app/getValidCode")
    Observable<StatusResponse> sendMsg(@Body RequestBody body);


    /**
     * 重置密码（找回密码）
     */
    @POST("erong-cfss-aps/aps/app/changePassword")
    Observable<ApiResponse> findPwd(@Body RequestBody body);

    /**
     * 获取实名认证状态
     */
    @POST("erong-cfss-phss/loanInfo/getRealNameStatus")
    Observable<LoginResponse> getRealNameStatus(@Body RequestBody body);


    /**
     * 登录
     *
     * @param grantType 验证类型
     * @param username  用户名
     * @param password  密码
     */
    @GET("auth/oauth/token")
    Observable<LoginResponse> login(@Query("grant_type") String grantType, @Query("username") String username, @Query("password") String password, @Query("sys") String sys);

    /**
     * sms验证
     */
    @POST("erong-cfss-aps/aps/app/getValidCode")
    Observable<StatusResponse> smsVerification();

    /**
     * 身份验证
     */
    @POST("erong-cfss-aps/aps/app/getUserFindPhone")
    Observable<StatusResponse> duplicationName(@Body RequestBody body);

    /**
     * 注册
     */
    @POST("erong-cfss-aps/aps/app/registerPhone")
    Observable<RegisterResponse> register(@Body RequestBody body);


    /**
     * 获取系统版本
     */
    @GET("erong-cfss-phss/systemManageController/getSysVersion/{source}")
    Observable<UpdateResponse> getSysVersion(@Path("source") String source);

    /**
     * 绑定银行卡
     */
    @POST("erong-cfss-phss/bankCard/addUserBankcard")
    Observable<ApiResponse> addBank(@Body AddBankRequest AddBankRequest);

    /***
     * 获取用户账号所绑定的银行卡列表
     *
     * */
    @GET("getUserBankcard")
    Observable<BankListResponse> getBankList();

    /***
     * 获取系统支持的银行卡列表
     * */
    @GET("erong-cfss-phss/bankCard/getSysBankList")
    Observable<SupportBankResponse> getSupportBank();

    /**
     * 获取省份
     */
    @POST("erong-cfss-phss/region/getProvince")
    Observable<AddressResponse> getProvince(@Body RequestBody body);

    /**
     * 获取城市
     */
    @POST("erong-cfss-phss/region/getCity")
    Observable<AddressResponse> getCity(@Body RequestBody body);

    /**
     * 获取区
     */
    @POST("erong-cfss-phss/region/getCounty")
    Observable<AddressResponse> getZone(@Body RequestBody body);

    /**
     * 获取个人信息
     */
    @POST("erong-cfss-phss/personalInfo/getPersonalInfo")
    Observable<GetPersonInfoResponse> getPersonalInfo(@Body RequestBody body);

    /**
     * 添加个人信息
     */
    @POST("erong-cfss-phss/personalInfo/addPersonalInfo")
    Observable<StatusResponse> updatePersonalInfo(@Body UpdatePersonInfoRequest body);

    /**
     * 添加个人信息
     */
    @POST("erong-cfss-phss/personalInfo/addPersonalInfo")
    Observable<ApiResponse> updatePersonalInfo(@Body RequestBody body);

    /**
     * 添加紧急联系人
     */
    @POST("erong-cfss-phss/personalInfo/addContactList")
    Observable<ApiResponse> addContact(@Body RequestBody body);

    /**
     * 获取紧急联系人
     */
    @GET("getEmergencyContactList")
    Observable<GetContactResponse> getContactList();

    /**
     * 获取个人及图片信息
     */
    @POST("erong-cfss-phss/personalInfo/getPersonalInfoByUserId")
    Observable<GetPersonInfoResponse> getPersonalInfoById(@Body RequestBody body);

    /**
     * 上传照片
     */
    @Multipart
    @POST("erong-cfss-phss/userPhotoUpload/photosUpload")
    Observable<StatusResponse> uploadPhoto(@PartMap Map<String, RequestBody> bodyMap, @Part MultipartBody.Part body);

    /**
     * 获取个人图片
     */
    @POST("erong-cfss-phss/userPhotoUpload/getUserLogo")
    Observable<StatusResponse> getPhoto(@Body RequestBody body);

    /**
     * 获取资料认证数据
     */
    @POST("queryQualificationInfo")
    Observable<GetQualityResponse> getQualityInfo(@Body UserIdRequest body);

    /**
     * 更新资料认证数据
     */
    @POST("updateQualificationInfo")
    Observable<ApiResponse> updateQualityInfo(@Body UpdateQualityRequest.UpdateBLRequest body);

    /**
     * 更新资料认证数据
     */
    @POST("updateQualificationInfo")
    Observable<ApiResponse> updateQualityInfo(@Body UpdateQualityRequest.UpdateSalary body);

    /**
     * 更新资料认证数据
     */
    @POST("updateQualificationInfo")
    Observable<ApiResponse> updateQualityInfo(@Body UpdateQualityRequest.UpdateSocial body);

    /**
     * 更新资料认证数据
     */
    @POST("updateQualificationInfo")
    Observable<ApiResponse> updateQualityInfo(@Body UpdateQualityRequest.UpdateInsurance body);

    /**
     * 更新资料认证数据
     */
    @POST("updateQualificationInfo")
    Observable<ApiResponse> updateQualityInfo(@Body UpdateQualityRequest.UpdateHouse body);

    /**
     * 更新资料认证数据
     */
    @POST("updateQualificationInfo")
    Observable<ApiResponse> updateQualityInfo(@Body UpdateQualityRequest.UpdateAccumulate body);

    /**
     * 获取区域汽车归属地
     */
    @GET("getAutoBelonging/{regionId}")
    Observable<CarBelongResponse> getCarBelong(@Path("regionId") String id);

    /**
     * 上传图片进行识别
     */
    @Multipart
    @POST("erong-cfss-phss/userPhotoUpload/AIRecognition")
    Observable<ApiResponse> aiRecognition(@PartMap Map<String, RequestBody> bodyMap, @Part MultipartBody.Part... body);

    /**
     * 上传图片
     */
    @Multipart
    @POST("erong-cfss-phss/userPhotoUpload/userCertPhotoUpload")
    Observable<ApiResponse> uploadCertPics(@PartMap Map<String, RequestBody> bodyMap, @Part MultipartBody.Part... body);

    /**
     * 获取用户认证信息
     */
    @GET("getUserCertification")
    Observable<GetUserCertResponse> getUserCert();

    /**
     * 添加车辆信息
     */
    @POST("addCarInfo")
    Observable<AddCarInfoResponse> addCarInfo(@Body AddCarInfoRequest body);

    /**
     * 删除银行卡
     */
    @POST("deleteUserBankcard")
    Observable<ApiResponse> deleteBank(@Body DeleteBankRequest body);

    /**
     * 省份
     */
    @GET("getAreaAutoProvince")
    Observable<AutoAddressResponse> getAutoProvince();

    /**
     * 市
     */
    @GET("getAreaAutoCity/{provinceId}")
    Observable<AutoAddressResponse> getAutoCity(@Path("provinceId") String provinceId);

    /**
     * 区
     */
    @POST("getAreaAutoCounty")
    Observable<AutoAddressResponse> getAutoZone(@Body RequestBody body);

    /**
     * 获取所有借款列表
     */
    @POST("erong-cfss-aps/aps/wx/queryAppLoanListByIdentity")
    Observable<BorrowAllResponse> queryLoanListByIdentity(@Body RequestBody body);

    /**
     * 获取汽车借款时间列表
     */
    @POST("queryLoanInfoList/{cpType}")
    Observable<GetDriveListResponse> getDrivePeriodList(@Path("cpType") String cpType);

    /**
     * 获取汽车借款时间列表
     */
    @POST("queryLoanInfoList/{cpType}")
    Observable<GetBorrowListResponse> getLoanInfoList(@Path("cpType") String cpType);

    /**
     * 获取消费分期借款时间列表
     */
    @POST("queryLoanListOfAll")
    Observable<BorrowAllResponse> getDrivePeriodAllList(@Body RequestBody body);

    /**
     * 获取学校列表
     */
    @POST("erong-cfss-phss/getSysDrivingSchoolList")
    Observable<GetDriveSchoolResponse> getDriveSchool(@Body RequestBody body);

    /**
     * 编辑资料借款
     */
    @POST("erong-cfss-phss/loanInfo/addLoanInfo")
    Observable<ApiResponse> addLoanInfo(@Body UpdateLoanInfoRequest body);

    /**
     * 编辑资料借款
     */
    @POST("updateLoanInfo")
    Observable<ApiResponse> updateLoanInfo(@Body UpdateLoanInfoRequest body);

    /**
     * 传图片
     */
    @Multipart
    @POST("erong-cfss-phss/loanInfo/supplementMsg")
    Observable<ApiResponse> uploadSupplementMsg(@PartMap Map<String, RequestBody> bodyMap, @Part MultipartBody.Part... body);

    /**
     * 传图片
     */
    @Multipart
    @POST("erong-cfss-phss/userPhotoUpload/imgsUpload")
    Observable<ApiResponse> imgsUpload(@PartMap Map<String, RequestBody> bodyMap, @Part MultipartBody.Part... body);

    /**
     * 更新手机号
     */
    @POST("updatePhone/{phone}/{verificaCode}")
    Observable<ApiResponse> updatePhone(@Path("phone") String phone, @Path("verificaCode") String verifyCode);

    /**
     * 签署合同
     */
    @POST("erong-cfss-phss/loanInfo/signContract")
    Observable<SingResponse> sign(@Body RequestBody body);

    /**
     * 重新登录获取token
     */
    @POST("auth/oauth/token")
    Call<JsonObject> reLogin(@Body LoginRequest body);


    /**
     * 客户端登录获取token
     */
    @GET("auth/oauth/token")
    Call<JsonObject> clientLogin(@Query("grant_type") String grantType
    );

    /**
     * 获取绑定的银行卡
     */
    @GET("erong-cfss-phss/bankCard/getUserBankcardOne")
    Observable<GetBindBankCardResponse> getBindBank();

    /**
     * 获取费用
     */
    @GET("getJxInstallmentRate")
    Observable<GetFeeResponse> getFee();

    /**
     * 根据authToken获取当前登录账号
     */
    @POST("getLoginUser")
    Observable<LoginResponse> getLoginUser();

    /**
     * 根据插入我的信息
     */
    @POST("erong-cfss-phss/loginUser/insertOrUpdateLoginUser")
    Observable<LoginResponse> insertUser(@Body RequestBody body);

    /**
     * 根据获取还款列表
     */
    @POST("erong-cfss-aps/aps/wx/queryRepaymentSchedule")
    Observable<GetPayListResponse> getPayList(@Body RequestBody body);

    /**
     * 检查支付协议
     */
    @POST("checkPaymentProtocol")
    Observable<MyBaseResponse> checkPaymentProtocol();

    /**
     * 上传获取acctID账户信息
     */
    @POST("erong-cfss-aps/aps/app/getTransCountFromAcct")
    Observable<MyBaseResponse> getTransCountFromAcct(@Body RequestBody body);

    /**
     * 读取绑定银行卡信息
     */
    @POST("erong-cfss-tass/baofoo/getLocalValidAuthBind")
    Observable<BankBindInfoResponse> getBinderCard();

    /**
     * 准备签约
     */
    @POST("erong-cfss-tass/baofoo/readyBindOfRZ")
    Observable<MyBaseResponse> bindReadySign(@Body RequestBody body);

    /**
     * 确认签约
     */
    @POST("erong-cfss-tass/baofoo/confirmBindOfRZ")
    Observable<MyBaseResponse> confirmSign(@Body RequestBody body);

    /**
     * 合同页签约
     */
    @POST("erong-cfss-tass/baofoo/readySignOfXY")
    Observable<MyBaseResponse> bindPayAgree(@Body RequestBody body);

    /**
     * 合同页签约确认
     */
    @POST("erong-cfss-tass/baofoo/confirmSignOfXY")
    Observable<MyBaseResponse> confirmPayAgree(@Body RequestBody body);

    /**
     * 准备还款
     */
    @POST("erong-cfss-aps/aps/app/readyPayOfRZ")
    Observable<PaySingResponse> readyPayOfRZ(@Body RequestBody body);

    /**
     * 确认还款
     */
    @POST("erong-cfss-aps/aps/app/confirmPayOfRZ")
    Observable<ApiResponse> confirmPayOfRZ(@Body RequestBody body);

    /**
     * 获取图片
     */
    @POST("erong-cfss-phss/userPhotoUpload/getImgs")
    Observable<MyBaseResponse> getImges(@Body RequestBody body);


    /**
     * 获取token
     */
    @GET
    Observable<TokenResponse> getToken(@Url String url, @Query("client_id") String clientId, @Query("grant_type") String grantType,
                                       @Query("client_secret") String client_secret);

    /**
     * ocr
     */
    @POST("https://api.jryzt.com/open/appsvr/oneconnect/openapi/v2/recognition")
    Observable<OcrResponse> ocr(@Query("requestId") String requestId,
                                @Query("access_token") String token, @Body BaseDTO body
    );


    /**
     * 退出登录
     */
    @POST("outLogin")
    Observable<ApiResponse> outLogin();


    /**
     * 同盾审核
     */
    @POST("erong-cfss-tass/tongdun/censorCustomer")
    Observable<MyBaseResponse> checkTdQuery(@Body RequestBody body);

    /**
     * 通用POST请求
     */
    @POST
    Observable<MyBaseResponse> basePostRequest(@Url String url, @Body RequestBody body);

    /**
     * 通用POST请求（返回数组）
     */
    @POST
    Observable<MyJsonArrayResponse> basePostArrayRequest(@Url String url, @Body RequestBody body);

    /**
     * 查询P2P注册结果
     */
    @POST("erong-cfss-phss/p2pRegisterResQuery")
    Observable<ERegisterResponse> isERegister(@Body RequestBody body);

    /**
     * P2P注册
     *
     * @param phone 手机号
     * @param paw   银行卡号
     */
    @POST("erong-cfss-phss/newRegister/applyP2PRegister/{mobile}/{bankNo}/{zcly}")
    Observable<P2PRegisterResponse> p2pRegister(@Path("mobile") String phone, @Path("bankNo") String paw, @Path("zcly") String zcly, @Body RequestBody body);

    /**
     * 还款计划试算
     */
    @POST("erong-core-acct/acct/entry/repayPlanTrial")
    Observable<MyJsonArrayResponse> repayPlanTrial(@Body RequestBody body);

    /**
     * 获取服务协议列表
     */
    @GET("getServiceAgreementList")
    Observable<GetAgreementResponse> getAgreement();

    /**
     * 验证旧密码
     */
    @GET("validationOldPwd/{password}")
    Observable<StatusResponse> validationOldPwd(@Path("password") String password);
}
