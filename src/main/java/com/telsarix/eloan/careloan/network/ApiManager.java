/*
 * Builds one shared OkHttp/Retrofit client for the loan backend and wraps each backend call so
 * callers receive RxJava Observables. initClient sets up a header interceptor that stamps channel,
 * version, user id, phone model and an Authorization value, and an auth interceptor that reads
 * every response. The auth interceptor turns failures into HttpException, stores refreshed or
 * newly issued tokens, and fetches a client credential when none is held. Most public methods
 * create an ApiService proxy from the shared retrofit and pass the call through the inherited
 * insertUserOrLogin. The recognition methods take a separate path: fetch an access token, build a
 * signed request map with an encrypted payload, post it with their own HTTP helper, and decrypt
 * the reply. Callers reach the object through getInstance, and release drops the client, retrofit
 * and singleton so that the next getInstance constructs a new manager.
 */
package com.telsarix.eloan.careloan.network;

import com.google.gson.Gson;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.util.AppVersion;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.EncryptUtils;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.network.request.AddBankRequest;
import com.telsarix.eloan.careloan.network.request.AddCarInfoRequest;
import com.telsarix.eloan.careloan.network.request.UpdateLoanInfoRequest;
import com.telsarix.eloan.careloan.network.request.UpdateQualityRequest;
import com.telsarix.eloan.careloan.network.request.UserIdRequest;
import com.telsarix.eloan.careloan.network.response.AddCarInfoResponse;
import com.telsarix.eloan.careloan.network.response.AddressResponse;
import com.telsarix.eloan.careloan.network.response.AutoAddressResponse;
import com.telsarix.eloan.careloan.network.response.BorrowAllResponse;
import com.telsarix.eloan.careloan.network.response.CarBelongResponse;
import com.telsarix.eloan.careloan.network.response.ERegisterResponse;
import com.telsarix.eloan.careloan.network.response.GetAgreementResponse;
import com.telsarix.eloan.careloan.network.response.GetBindBankCardResponse;
import com.telsarix.eloan.careloan.network.response.GetBorrowListResponse;
import com.telsarix.eloan.careloan.network.response.GetDriveSchoolResponse;
import com.telsarix.eloan.careloan.network.response.GetFeeResponse;
import com.telsarix.eloan.careloan.network.response.GetPayListResponse;
import com.telsarix.eloan.careloan.network.response.GetPersonInfoResponse;
import com.telsarix.eloan.careloan.network.response.GetQualityResponse;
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
import com.telsarix.eloan.careloan.network.response.face.IdCardFrontResponse;
import com.telsarix.eloan.careloan.network.response.face.OcrDTO;
import com.telsarix.eloan.careloan.network.response.face.OpenApiResponse;
import com.telsarix.eloan.careloan.network.response.face.PaBaseDTO;
import com.telsarix.eloan.careloan.network.response.face.TokenResponse;
import com.telsarix.eloan.frame.net.ApiResponse;
import com.telsarix.eloan.frame.http.AuthHeaders;
import com.telsarix.eloan.frame.http.BaseService;
import com.telsarix.eloan.frame.http.HttpException;
import com.telsarix.eloan.frame.log.Logger;
import com.telsarix.eloan.frame.util.DeviceUtils;
import com.telsarix.eloan.frame.util.JsonUtils;
import com.telsarix.eloan.frame.util.NetworkUtils;
import com.telsarix.facedetect.util.AesUtils;
import com.telsarix.facedetect.util.ConnectionPool;
import com.telsarix.facedetect.util.HttpClientHelper;
import com.telsarix.facedetect.util.OpenApiMethod;
import com.telsarix.facedetect.util.RandomUtils;
import com.pingan.ocft.ocrlib.crypto.RsaEncryptor;
import com.telsarix.facedetect.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class ApiManager extends BaseService {

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * reference to a half-built manager.
     */
    private static volatile ApiManager instance = null;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each constructing a manager.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Goes through getInstance, so a call made after release constructs a fresh manager before the
     * proxy is created.
     */
    public static <T> T createService(Class<T> clazz) {
        return getInstance().retrofit.create(clazz);
    }

    /**
     * Private, so instances come only from getInstance; all setup is delegated to the inherited
     * release2.
     */
    private ApiManager() {
        release2();
    }

    /***
     * 初始化操作
     */
    @Override
    protected void initClient() {
        // Timeouts are 15 s to connect and 30 s each to read and write. Application interceptors
        // run in the order they are added, so the header interceptor edits the request first, the
        // logger sees the edited request, and AuthInterceptor sits nearest the network. An
        // HttpException thrown by AuthInterceptor therefore passes back out through the other two
        // interceptors to the caller.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.addInterceptor(createHeaderInterceptor());
        builder.addInterceptor(createLogInterceptor());
        builder.addInterceptor(new AuthInterceptor());
        //cookie支持
        builder.cookieJar(new MemoryCookieJar());
        // The disk cache exists only in release builds: 20 * 1024 * 1024 = 20,971,520 bytes in an
        // "HttpCache" folder under the app's cache directory.
        if (NetworkUtils.isRelease()) {
            File file = new File(BaseApplication.appContext.getCacheDir().getAbsolutePath(), "HttpCache");
            builder.cache(new Cache(file, 20 * 1024 * 1024));
        }
        okHttpClient = builder.build();
    }

    /***
     * http日志拦截器
     */
    private HttpLoggingInterceptor createLogInterceptor() {
        // BODY prints full request and response bodies, including tokens and form fields, so it is
        // enabled only when the build is not a release build.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        if (NetworkUtils.isRelease()) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        } else {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        return interceptor;
    }

    /***
     * 请求头拦截器
     */
    protected Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any existing value with the same name, so every request leaves
                // with exactly one Accept and one Content-Type header, both set to JSON.
                Request.Builder request = chain.request()
                        .newBuilder()
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json");
                // The original request is kept only so its URL can decide which Authorization
                // value to attach.
                Request old = chain.request();
                request.header("channel", "Android");
                request.header("clientVersion", AppVersion.getVersionName());
                request.header("userId", User.getUserId());
                request.header("phoneModel", DeviceUtils.getPhoneModel());
                String url = old.url().toString();
                // The header is chosen by URL text. A token URL that contains "password" anywhere,
                // for example in its grant type query, gets the password-grant credential. Any
                // other token URL gets the client credential. Every other URL gets the logged-in
                // user's stored auth, or, when nobody is logged in, the client token kept in
                // BaseApplication.umengChannel.
                if (url.contains("oauth/token")) {
                    if (url.contains("password")) {
                        request.header("Authorization", AuthHeaders.getPasswordAuth());
                    } else {
                        request.header("Authorization", AuthHeaders.getClientAuth());
                    }
                } else {
                    if (User.isLogin()) {
                        request.header("Authorization", User.getUser().getAuth());
                    } else {
                        // When nobody is logged in and no client token is held yet, the request
                        // goes out without Authorization, and AuthInterceptor then fetches a
                        // client token and retries.
                        if (!StringUtils.isEmpty(BaseApplication.umengChannel)) {
                            request.header("Authorization", BaseApplication.umengChannel);
                        }
                    }
                }

                Request build = request.build();
                return chain.proceed(build);
            }
        };
    }

    /**
     * The password is MD5-hashed before it is sent, and validateOldPassword uses the same hashing.
     * The insertUser step runs only after the login response arrives, so User.getUserId is read
     * after the interceptors have processed that response. The account string is sent as both
     * loginName and phone.
     */
    public Observable<LoginResponse> loginWithPassword(final String password, final String account) {
        return insertUserOrLogin(retrofit.create(ApiService.class).login("password", account, EncryptUtils.md5(password), "yrph"))
                .flatMap(new rx.functions.Func1<LoginResponse, Observable<LoginResponse>>() {
                    @Override
                    public Observable<LoginResponse> call(LoginResponse loginResponse) {
                        Map<String, Object> entity = new HashMap<>();
                        entity.put("userId", User.getUserId());
                        entity.put("loginName", account);
                        entity.put("phone", account);
                        RequestBody body = RequestSigner.sign(entity);
                        return insertUser2(body);
                    }
                });
    }

    /**
     * Like every wrapper here, this builds a new ApiService proxy per call and leaves the shared
     * handling to insertUserOrLogin.
     */
    public Observable<LoginResponse> insertUser2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).insertUser(body));
    }

    public Observable<LoginResponse> getRealNameStatus2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getRealNameStatus(body));
    }

    /**
     * The RequestBody wrappers below take a body the caller has already built, often signed with
     * RequestSigner, and add nothing to it.
     */
    public Observable<AddressResponse> getProvince2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getProvince(body));
    }

    public Observable<AutoAddressResponse> getAutoProvince2() {
        return insertUserOrLogin(retrofit.create(ApiService.class).getAutoProvince());
    }

    public Observable<AddressResponse> getCity2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getCity(body));
    }

    /**
     * Unlike its sibling getAutoZone2, this takes a plain String and hands it to the endpoint
     * unchanged.
     */
    public Observable<AutoAddressResponse> getAutoCity2(String body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getAutoCity(body));
    }

    public Observable<AddressResponse> getZone2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getZone(body));
    }

    public Observable<AutoAddressResponse> getAutoZone2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getAutoZone(body));
    }

    public Observable<CarBelongResponse> getCarBelong2(String carNums) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getCarBelong(carNums));
    }

    public Observable<StatusResponse> checkDuplicateName(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).duplicationName(body));
    }

    public Observable<ApiResponse> findPassword(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).findPwd(body));
    }

    public Observable<RegisterResponse> register2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).register(body));
    }

    public Observable<BorrowAllResponse> queryLoanListByIdentity2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).queryLoanListByIdentity(body));
    }

    public Observable<StatusResponse> sendSms(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).sendMsg(body));
    }

    public Observable<ApiResponse> updatePersonalInfo2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).updatePersonalInfo(body));
    }

    /**
     * The brand is always sent as the fixed plate-prefix string, whatever the caller passed. The
     * userId is "1" when serverMode is 0 and otherwise comes from AppPrefs.getUserId2.
     */
    public Observable<AddCarInfoResponse> addCarInfo2(String carAge, String carPrice, String city, String loanSituation,
                                                      String location, String mileage) {
        AddCarInfoRequest addCarInfoRequest = new AddCarInfoRequest();
        addCarInfoRequest.setBrand("粤B");
        addCarInfoRequest.setCarAge(carAge);
        addCarInfoRequest.setCarPrice(carPrice);
        addCarInfoRequest.setCity(city);
        addCarInfoRequest.setLoanSituation(loanSituation);
        addCarInfoRequest.setLocation(location);
        addCarInfoRequest.setMileage(mileage);
        addCarInfoRequest.setUserId(serverMode == 0 ? "1" : AppPrefs.getUserId2());
        return insertUserOrLogin(retrofit.create(ApiService.class).addCarInfo(addCarInfoRequest));
    }

    /**
     * The old password is MD5-hashed exactly as in loginWithPassword, so the server receives the
     * same form it got at login.
     */
    public Observable<StatusResponse> validateOldPassword(String oriPwd) {
        return insertUserOrLogin(retrofit.create(ApiService.class).validationOldPwd(EncryptUtils.md5(oriPwd)));
    }

    /**
     * The file becomes a single part named "files" that carries the file's own name. All other
     * form fields come from the caller's map.
     */
    public Observable<StatusResponse> uploadPhoto2(Map<String, RequestBody> map, File file) {
        // 生成请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // 生成 part
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
        return insertUserOrLogin(retrofit.create(ApiService.class).uploadPhoto(map, part));
    }

    public Observable<ApiResponse> updatePassword(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).updatePwd(body));
    }

    public Observable<ApiResponse> updatePhone2(String phone, String code) {
        return insertUserOrLogin(retrofit.create(ApiService.class).updatePhone(phone, code));
    }

    public Observable<GetPersonInfoResponse> getPersonalInfo2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getPersonalInfo(body));
    }

    public Observable<GetPersonInfoResponse> getPersonalInfoById2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getPersonalInfoById(body));
    }

    /**
     * Each of the six quality updates sends only its own section's fields through
     * updateQualityInfo, against one record id. That id is "6" when serverMode is 0 and otherwise
     * AppPrefs.getQualityId.
     */
    public Observable<ApiResponse> updateBlInfo(int hasBl) {
        // 征信
        UpdateQualityRequest.UpdateBLRequest updateBLRequest = new UpdateQualityRequest.UpdateBLRequest();
        updateBLRequest.setHasBL(hasBl);
        updateBLRequest.setId(serverMode == 0 ? "6" : AppPrefs.getQualityId());
        return insertUserOrLogin(retrofit.create(ApiService.class).updateQualityInfo(updateBLRequest));
    }

    public Observable<ApiResponse> updateHouseInfo(int isLocalHouse, String houseAddress, String houseLimit) {
        // 房产
        UpdateQualityRequest.UpdateHouse updateHouse = new UpdateQualityRequest.UpdateHouse();
        // hasHouse is always 1, so this call can only record that a house is owned. Only locality,
        // address and limit vary with the arguments.
        updateHouse.setHasHouse(1);
        updateHouse.setHouseAddress(houseAddress);
        updateHouse.setIsLocalHouse(isLocalHouse);
        updateHouse.setHouseLimit(houseLimit);
        updateHouse.setId(serverMode == 0 ? "6" : AppPrefs.getQualityId());
        return insertUserOrLogin(retrofit.create(ApiService.class).updateQualityInfo(updateHouse));
    }

    public Observable<ApiResponse> updateSocialInfo(int hasSocial) {
        // 社保
        UpdateQualityRequest.UpdateSocial updateSocial = new UpdateQualityRequest.UpdateSocial();
        updateSocial.setHasSocial(hasSocial);
        updateSocial.setId(serverMode == 0 ? "6" : AppPrefs.getQualityId());
        return insertUserOrLogin(retrofit.create(ApiService.class).updateQualityInfo(updateSocial));
    }

    public Observable<ApiResponse> updateSalaryInfo(int hasSalary, String salaryMonth) {
        // 工资证明
        UpdateQualityRequest.UpdateSalary salary = new UpdateQualityRequest.UpdateSalary();
        // salaryMonth is sent exactly as given, with no check tied to hasSalary.
        salary.setHasSalary(hasSalary);
        salary.setSalaryMonth(salaryMonth);
        salary.setId(serverMode == 0 ? "6" : AppPrefs.getQualityId());
        return insertUserOrLogin(retrofit.create(ApiService.class).updateQualityInfo(salary));
    }

    public Observable<ApiResponse> updateInsuranceInfo(String insurTermLimit, int insurPayType) {
        // 购买车险
        UpdateQualityRequest.UpdateInsurance insurance = new UpdateQualityRequest.UpdateInsurance();
        // hasInsurance is always 1, as hasHouse is in updateHouseInfo. Only the term limit and
        // payment type come from the arguments.
        insurance.setHasInsurance(1);
        insurance.setInsurPayType(insurPayType);
        insurance.setInsurTermLimit(insurTermLimit);
        insurance.setId(serverMode == 0 ? "6" : AppPrefs.getQualityId());
        return insertUserOrLogin(retrofit.create(ApiService.class).updateQualityInfo(insurance));
    }

    public Observable<ApiResponse> updateAccumulateInfo(int hasAccumulate) {
        // 公积金
        UpdateQualityRequest.UpdateAccumulate accumulate = new UpdateQualityRequest.UpdateAccumulate();
        accumulate.setHasAccumulate(hasAccumulate);
        accumulate.setId(serverMode == 0 ? "6" : AppPrefs.getQualityId());
        return insertUserOrLogin(retrofit.create(ApiService.class).updateQualityInfo(accumulate));
    }

    /**
     * Only the id and the fixed status "Z" are set, so no other loan fields are sent in this
     * request.
     */
    public Observable<ApiResponse> updateLoanStatus(String loanId) {
        UpdateLoanInfoRequest updateLoanInfoRequest = new UpdateLoanInfoRequest();
        updateLoanInfoRequest.setId(loanId);
        updateLoanInfoRequest.setStatus("Z");
        return insertUserOrLogin(retrofit.create(ApiService.class).updateLoanInfo(updateLoanInfoRequest));
    }

    /**
     * The arguments are written to fields with other names: drivingLicenseTime goes to amount,
     * city to term and channelID to carInfoId. The product code "000401" is the same one
     * getLoanInfoList2 queries.
     */
    public Observable<ApiResponse> addLoanInfo2(String drivingLicenseTime, String city, String channelID) {
        UpdateLoanInfoRequest updateLoanInfoRequest = new UpdateLoanInfoRequest();
        updateLoanInfoRequest.setCpType("000401");
        updateLoanInfoRequest.setAmount(drivingLicenseTime);
        updateLoanInfoRequest.setCarInfoId(channelID);
        updateLoanInfoRequest.setTerm(city);
        return insertUserOrLogin(retrofit.create(ApiService.class).addLoanInfo(updateLoanInfoRequest));
    }

    /**
     * The platform name "android" is passed so the server returns the version record for this
     * client type.
     */
    public Observable<UpdateResponse> getSysVersion2() {
        return insertUserOrLogin(retrofit.create(ApiService.class).getSysVersion("android"));
    }

    public Observable<GetBorrowListResponse> getLoanInfoList2() {
        return insertUserOrLogin(retrofit.create(ApiService.class).getLoanInfoList("000401"));
    }

    public Observable<GetPayListResponse> getPayList2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getPayList(body));
    }

    public Observable<PaySingResponse> readyRzPay(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).readyPayOfRZ(body));
    }

    public Observable<ApiResponse> confirmRzPay(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).confirmPayOfRZ(body));
    }

    public Observable<MyBaseResponse> getTransCount(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getTransCountFromAcct(body));
    }

    /**
     * The same userId rule as addCarInfo2 applies: "1" when serverMode is 0, otherwise
     * AppPrefs.getUserId2.
     */
    public Observable<GetQualityResponse> getQualityInfo2() {
        UserIdRequest userIdRequest = new UserIdRequest();
        userIdRequest.setUserId(serverMode == 0 ? "1" : AppPrefs.getUserId2());
        return insertUserOrLogin(retrofit.create(ApiService.class).getQualityInfo(userIdRequest));
    }

    public Observable<GetAgreementResponse> getAgreement2() {
        return insertUserOrLogin(retrofit.create(ApiService.class).getAgreement());
    }

    public Observable<StatusResponse> getPhoto2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getPhoto(body));
    }

    public Observable<MyBaseResponse> getImages(RequestBody requestBody) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getImges(requestBody));
    }

    public Observable<MyJsonArrayResponse> repayPlanTrial2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).repayPlanTrial(body));
    }

    /**
     * With at least one image whose first entry is non-null, the bank card is added first and the
     * images are then uploaded as type "YHK". The chain then emits the upload's result rather than
     * the add result. With no images, or a null first entry, only the add call is made.
     */
    public Observable<ApiResponse> addBankCard(String phoneNum, String bankCode, String bankName, String bankNumber, String bankType, File... images) {
        AddBankRequest addBankRequest = new AddBankRequest();
        addBankRequest.setPhoneNum(phoneNum);
        addBankRequest.setBankName(bankName);
        addBankRequest.setBankCode(bankCode);
        addBankRequest.setBankType(bankType);
        // If setBankNumber throws, the failure is passed to the caller and no request is sent.
        try {
            // If setBankNumber throws, the failure is passed to the caller as Observable.error and
            // no request is sent.
            addBankRequest.setBankNumber(bankNumber);
        } catch (Exception e) {
            e.printStackTrace();
            return Observable.error(e);
        }
        addBankRequest.setUserId(User.getUserId());
        addBankRequest.setAppNo(User.getAppNo());
        // This later call replaces the value set from User.getUserId. The request therefore
        // carries "1" when serverMode is 0 and otherwise AppPrefs.getUserId2.
        addBankRequest.setUserId(serverMode == 0 ? "1" : AppPrefs.getUserId2());
        if (images.length > 0 && images[0] != null) {
            return insertUserOrLogin(retrofit.create(ApiService.class).addBank(addBankRequest))
                    .flatMap(new rx.functions.Func1<ApiResponse, Observable<ApiResponse>>() {
                        @Override
                        public Observable<ApiResponse> call(ApiResponse addBankResponse) {
                            return uploadCertPics2("YHK", images);
                        }
                    });
        }
        return insertUserOrLogin(retrofit.create(ApiService.class).addBank(addBankRequest));
    }

    public Observable<SupportBankResponse> getSupportBank2() {
        return insertUserOrLogin(retrofit.create(ApiService.class).getSupportBank());
    }

    /**
     * Lets callers push an Observable they built themselves through the same insertUserOrLogin
     * handling as the wrappers here.
     */
    public <T> Observable<T> applyRequest(Observable<T> request) {
        return insertUserOrLogin(request);
    }

    /**
     * This hits the same endpoint as updatePersonalInfo2 and differs only in name.
     */
    public Observable<ApiResponse> updateUserProfile(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).updatePersonalInfo(body));
    }

    /**
     * The driving-school product uses code "000408" and, unlike addLoanInfo2, sets the school name
     * and channelID directly.
     */
    public Observable<ApiResponse> addDrivingSchoolLoan(String drivingSchoolName, String channelID, String amount, String periods) {
        UpdateLoanInfoRequest updateLoanInfoRequest = new UpdateLoanInfoRequest();
        updateLoanInfoRequest.setCpType("000408");
        updateLoanInfoRequest.setDrivingSchoolName(drivingSchoolName);
        updateLoanInfoRequest.setAmount(amount);
        updateLoanInfoRequest.setTerm(periods);
        updateLoanInfoRequest.setChannelID(channelID);
        return insertUserOrLogin(retrofit.create(ApiService.class).addLoanInfo(updateLoanInfoRequest));
    }

    public Observable<SingResponse> sign2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).sign(body));
    }

    public Observable<GetDriveSchoolResponse> getDriveSchool2(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).getDriveSchool(body));
    }

    /**
     * appNo, service and operation travel as separate endpoint arguments next to the body.
     */
    public Observable<P2PRegisterResponse> registerP2p(String appNo, String service, String operation, RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).p2pRegister(appNo, service, operation, body));
    }

    public Observable<GetBindBankCardResponse> getBindBankCard() {
        return insertUserOrLogin(retrofit.create(ApiService.class).getBindBank());
    }

    public Observable<ERegisterResponse> checkERegister(RequestBody body) {
        return insertUserOrLogin(retrofit.create(ApiService.class).isERegister(body));
    }

    public Observable<GetFeeResponse> getFee2() {
        return insertUserOrLogin(retrofit.create(ApiService.class).getFee());
    }

    /**
     * bankcardId is always "2" and uploadType is the given picture type, for example "YHK" from
     * addBankCard. userId and appNo come from the current User.
     */
    public Observable<ApiResponse> uploadCertPics2(String picType, File... images) {
        RequestBody bankcardId = textPart("2");
        RequestBody uploadType = textPart(picType);
        RequestBody userId = textPart(User.getUserId());
        // If reading appNo throws, the error is passed to the caller and nothing is uploaded.
        RequestBody appNo = null;
        try {
            appNo = textPart(User.getAppNo());
        } catch (Exception e) {
            return Observable.error(e);
        }
        // The four text parts go into one map keyed by form field name, and the endpoint receives
        // that map alongside the file parts.
        Map<String, RequestBody> imageType = new HashMap<>();
        imageType.put("bankcardId", bankcardId);
        imageType.put("uploadType", uploadType);
        imageType.put("appNo", appNo);
        imageType.put("userId", userId);

        // The part array always matches the image count, and each file's part is stored at that
        // file's index. A null image leaves a null slot at its index.
        MultipartBody.Part[] imgaePart = new MultipartBody.Part[images.length];

        for (int i = 0; i < images.length; i++) {
            File file = images[i];
            if (file != null) {
                // 生成请求体
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // 生成 part
                imgaePart[i] = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            }
        }

        return insertUserOrLogin(retrofit.create(ApiService.class).uploadCertPics(imageType, imgaePart));
    }

    /**
     * appNo is written into the caller's own map, so the caller sees that entry after the call. An
     * exception from User.getAppNo is thrown by this call directly rather than delivered through
     * the Observable, unlike uploadCertPics2.
     */
    public Observable<ApiResponse> uploadCertFiles(Map<String, RequestBody> imageType, File... images) {
        RequestBody appNo = textPart(User.getAppNo());

        imageType.put("appNo", appNo);
        MultipartBody.Part[] imgaePart = new MultipartBody.Part[images.length];

        for (int i = 0; i < images.length; i++) {
            File file = images[i];
            if (file != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                imgaePart[i] = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            }
        }
        return insertUserOrLogin(retrofit.create(ApiService.class).uploadCertPics(imageType, imgaePart));
    }

    /**
     * This takes a list instead of varargs but builds the "files" parts the same way, keeping null
     * slots for null entries, and posts to uploadSupplementMsg.
     */
    public Observable<ApiResponse> uploadSupplementMsg2(Map<String, RequestBody> imageType, ArrayList<File> images) {
        MultipartBody.Part[] imgaePart = new MultipartBody.Part[images.size()];

        for (int i = 0; i < images.size(); i++) {
            File file = images.get(i);
            if (file != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                imgaePart[i] = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            }
        }
        return insertUserOrLogin(retrofit.create(ApiService.class).uploadSupplementMsg(imageType, imgaePart));
    }

    /**
     * The part building is identical to uploadSupplementMsg2. Only the endpoint differs,
     * imgsUpload.
     */
    public Observable<ApiResponse> uploadImages(Map<String, RequestBody> imageType, ArrayList<File> images) {
        MultipartBody.Part[] imgaePart = new MultipartBody.Part[images.size()];

        for (int i = 0; i < images.size(); i++) {
            File file = images.get(i);
            if (file != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                imgaePart[i] = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            }
        }
        return insertUserOrLogin(retrofit.create(ApiService.class).imgsUpload(imageType, imgaePart));
    }

    /**
     * The caller supplies every text field in the map, and the files become "files" parts for
     * aiRecognition.
     */
    public Observable<ApiResponse> recognizeAi(Map<String, RequestBody> imageType, File... images) {
        MultipartBody.Part[] imgaePart = new MultipartBody.Part[images.length];

        for (int i = 0; i < images.length; i++) {
            File file = images[i];
            if (file != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                imgaePart[i] = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            }
        }

        return insertUserOrLogin(retrofit.create(ApiService.class).aiRecognition(imageType, imgaePart));
    }

    /**
     * Each text form field is sent as a body with the multipart/form-data media type whose content
     * is the given string.
     */
    public static RequestBody textPart(String code) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), code);
    }

    /**
     * The token URL is built from the OCR_HOST_PROPERTY system property. If that property is
     * unset, the default is empty and only the path "/oauth/oauth2/access_token" remains. The
     * token is requested with the client_credentials grant.
     */
    public Observable<TokenResponse> getToken2() {
        return insertUserOrLogin(retrofit.create(ApiService.class).getToken(System.getProperty(BaseApplication.OCR_HOST_PROPERTY, "") + "/oauth/oauth2/access_token", "YOUR_CLIENT_ID", "client_credentials", "YOUR_CLIENT_SECRET"));
    }

    /**
     * The device, SDK and person fields are fixed values. Only imgIndex and imgData vary;
     * recognizeIdCardFront, for example, passes imgIndex "2".
     */
    public Observable<String> recognizeOcr(String imgIndex, String imgData) {
        OcrDTO ocrDTO = new OcrDTO();
        ocrDTO.setDeviceId("os111");
        ocrDTO.setChannelId("YOUR_CHANNEL_ID");
        ocrDTO.setSdkVersion("o123");
        ocrDTO.setDeviceModel("000");
        ocrDTO.setDeviceOSAndVersion("ios10.0");
        ocrDTO.setAiVersion("o235");
        // A UUID string has 36 characters; removing its 4 dashes leaves 32, so requestId is
        // "Test_" plus 32 characters.
        ocrDTO.setRequestId("Test_" + UUID.randomUUID().toString().replace("-", ""));
        ocrDTO.setClientId("YOUR_CLIENT_ID");
        ocrDTO.setImgIndex(imgIndex);
        ocrDTO.setImgType("1");
        ocrDTO.setImgData(imgData);
        ocrDTO.setImgFormat("jpg");
        ocrDTO.setPersonId("2017110122271000001");
        return signedRecognize(OpenApiMethod.OCR.getValue(), ocrDTO);
    }

    /**
     * The TreeMap keeps keys sorted, which makes requestData.toString() a stable "{key=value,
     * ...}" string in key order, and that string is what gets signed. The timestamp is captured
     * once and reused as the requestId query parameter in the URL built later.
     */
    public Observable<String> signedRecognize(final String method, PaBaseDTO dto) {
        final String timestapParam = String.valueOf(System.currentTimeMillis());
        Map<String, Object> requestData = new TreeMap<>();
        requestData.put("method", method);
        requestData.put("signMethod", "sha256");
        requestData.put("client_id", "YOUR_CLIENT_ID");

        // encodeKey carries the AES key after it passes through RsaEncryptor with the fixed key
        // string, alongside the payload that the same AES key encrypts below.
        requestData.put("encodeKey", RsaEncryptor.encrypt("YOUR_AES_KEY",
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDnoHkKuGmGQRYtIXlB0OyF+N63dlQeuwryci+BFhG8udLEfcJUK4+IEs8P9Rgh2a5ryjoV9x69VwbJX/pVhBliEKEstLsNWMGA/tqlQJ7N1LwWDOoRgHs1vYukJgg2nDAaQiVzvhaGjty19Et+6VzgdP8gOFcasWsdqJ298VQJ7wIDAQAB"));
        requestData.put("timestamp", timestapParam);
        requestData.put("version", "1.0");
        requestData.put("requestId", RandomUtils.randomString(4));
        requestData.put("format", "json");
        String jsonStr = new Gson().toJson(dto);
        // The DTO is serialised to JSON with Gson and then AES-encrypted, so the payload travels
        // as ciphertext inside the map.
        requestData.put("requestData", AesUtils.encrypt(jsonStr, "YOUR_AES_KEY"));

        // secret is added before sign is computed, so the signature covers it along with every
        // other entry.
        requestData.put("secret", "YOUR_APP_SECRET");
        // The sign is the SHA-256 of the sorted map's toString, hex-encoded as 64 lowercase
        // characters. It is added last, so it is not part of its own input.
        requestData.put("sign", new String(org.apache.commons.codec.binary.Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.sha256(requestData.toString()))));
        final Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        final String json = new Gson().toJson(requestData);
        // The access token is fetched first. If the token response has no data, an empty token is
        // appended to the URL and the post still goes ahead.
        return getToken2().flatMap(new rx.functions.Func1<TokenResponse, Observable<String>>() {
            @Override
            public Observable<String> call(TokenResponse tokenResponse) {
                String token = tokenResponse.getData() != null ? tokenResponse.getData().getAccess_token() : "";
                final String url = System.getProperty(BaseApplication.OCR_HOST_PROPERTY, "") + "/open/appsvr/oneconnect/openapi/v2/recognition?requestId=" + timestapParam + "&access_token=" + token;
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Each post builds a new HttpClientHelper through createHttpClient. The
                        // blocking post runs on the io scheduler, and the result is delivered on
                        // the Android main thread.
                        String content = createHttpClient().post(url, json, headers);
                        OpenApiResponse openApiResponse = new Gson().fromJson(content, OpenApiResponse.class);
                        // A response without data is reported to subscribers as an error.
                        if (openApiResponse.getData() != null) {
                            // The reply's responseData is decrypted with the same AES key used for
                            // the request, and the plain JSON text is what subscribers receive.
                            String main = AesUtils.decrypt(openApiResponse.getData().getResponseData(), "YOUR_AES_KEY");
                            Logger.print(main);
                            subscriber.onNext(main);
                            subscriber.onCompleted();
                        } else {
                            // A response without data is reported to subscribers as an
                            // IOException.
                            subscriber.onError(new IOException("recognition response has no data"));
                        }
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        });
    }

    /**
     * The decrypted JSON from recognizeOcr, run with imgIndex "2", is parsed into an
     * IdCardFrontResponse and emitted as a single item.
     */
    public Observable<IdCardFrontResponse> recognizeIdCardFront(String imgData) {
        return recognizeOcr("2", imgData)
                .flatMap(new rx.functions.Func1<String, Observable<IdCardFrontResponse>>() {
                    @Override
                    public Observable<IdCardFrontResponse> call(String s) {
                        return Observable.just(new Gson().fromJson(s, IdCardFrontResponse.class));
                    }
                });
    }

    /**
     * The pool allows 200 connections in total and 50 per route. The connect and request timeouts
     * are 200 and the socket timeout is 10000, in whatever units HttpClientHelper uses. Any setup
     * exception is replaced by a RuntimeException carrying only the fixed message.
     */
    private HttpClientHelper createHttpClient() {
        try {
            ConnectionPool connectionManager = new ConnectionPool();
            connectionManager.setMaxTotal(200);
            connectionManager.setMaxPerRoute(50);
            connectionManager.init();
            HttpClientHelper httpClient = new HttpClientHelper();
            httpClient.setConnectionPool(connectionManager);
            httpClient.setConnectTimeout(200);
            httpClient.setRequestTimeout(200);
            httpClient.setSocketTimeout(10000);
            return httpClient;
        } catch (Exception e) {
            throw new RuntimeException("初始化http异常");
        }
    }

    /**
     * Cookies are kept only in memory and keyed by host alone, so paths and ports on one host
     * share a list. The methods are synchronized because OkHttp calls them from several threads.
     */
    private class MemoryCookieJar implements CookieJar {
        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Each response replaces the host's whole list instead of merging with it. A response
            // that sets only one cookie therefore drops the others stored for that host.
            cookieStore.put(url.host(), cookies);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url.host());
            // An unknown host gets a new empty list, so OkHttp never receives null.
            return cookies == null ? new ArrayList<Cookie>() : cookies;
        }

        /**
         * clearCookies uses this to drop every stored host.
         */
        public synchronized void clearAll() {
            if (!cookieStore.isEmpty()) {
                cookieStore.clear();
            }
        }
    }

    /**
     * Runs on every response to enforce status codes, follow token changes and supply a client
     * credential when none is held. source.request(Long.MAX_VALUE) loads the whole body into the
     * buffer, and reading a clone leaves the original buffer intact. Retrofit's converter can
     * therefore still read the body after this interceptor.
     */
    private class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            String body = null;
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            // The body is decoded with the platform default charset. A body that is not a JSON
            // object leaves jsonText null, and then only the status check below applies.
            body = buffer.clone().readString(Charset.defaultCharset());
            int code = response.code();
            JSONObject jsonText = null;
            try {
                jsonText = new JSONObject(body);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any status other than 200 becomes an HttpException carrying the server's errorDesc,
            // or "" when the body was not JSON.
            if (200 != code) {
                throw new HttpException(code, jsonText == null ? "" : jsonText.optString("errorDesc"));
            }

            if (jsonText != null) {
                // 服务器返回异常code
                String errorCode = jsonText.optString("errorCode");
                String url = request.url().toString();
                // For a logged-in user, this error code becomes a 401 that asks for a new login.
                // For a visitor, it clears the client token, so the client-authentication step
                // below runs within this same call.
                if ("ZUUL-010104".equals(errorCode)) {
                    //token更新失败,请退出重新登录
                    if (User.isLogin()) {
                        // 需要重新登录
                        throw new HttpException(401, "请重新登录");
                    } else {
                        BaseApplication.umengChannel = "";
                    }
                }
                // 更新token,业务接口返回的token响应更新
                String newAccessToken = jsonText.optString("new_access_token");
                if (!StringUtils.isEmpty(newAccessToken)) {
                    String newTokenType = jsonText.optString("new_token_type");
                    String auth = (CommonUtils.isNullOrEmpty(newTokenType) ? "bearer" : newTokenType) + " " + newAccessToken;
                    if (User.isLogin()) {
                        UserStore.putString2(BaseApplication.getInstance(), "authorization", auth);
                        User.getUser().setAuth(auth);
                    } else {
                        BaseApplication.umengChannel = auth;
                    }
                }
                // 处理client认证
                if (StringUtils.isEmpty(BaseApplication.umengChannel) && !url.contains("oauth/token") && !User.isLogin()) {
                    // 进行client认证
                    String data = retrofit.create(ApiService.class).clientLogin("client_credentials")
                            .clone().execute()
                            .body().get("data").toString();
                    // 更新client认证
                    String access_token = JsonUtils.getString(data, "access_token");
                    String token_type = JsonUtils.getString(data, "token_type");
                    if (!StringUtils.isEmpty(access_token)) {
                        BaseApplication.umengChannel = token_type + " " + access_token;
                    }
                    // The retried response replaces the first one. This interceptor does not
                    // inspect the retried body again; it returns it as is.
                    request = request.newBuilder().header("Authorization", BaseApplication.umengChannel).build();
                    response = chain.proceed(request);
                }

                // Token-endpoint responses set the credentials. For a password grant, auth and
                // userId are persisted, the whole body is parsed into a new current User, and that
                // user gets the auth. For any other grant, the value is stored as
                // client_authorization and becomes the client token.
                if (url.contains("oauth/token")) {
                    String access_token = jsonText.optString("access_token");
                    String token_type = jsonText.optString("token_type");
                    String userId = jsonText.optString("userId");
                    // optString yields "" for missing fields, so a response without a token
                    // produces an auth consisting of the type, a space and nothing more.
                    String auth = token_type + " " + access_token;
                    if (url.contains("password")) {
                        UserStore.putString2(BaseApplication.getInstance(), "authorization", auth);
                        UserStore.putString2(BaseApplication.getInstance(), "userId", userId);
                        User user = JsonUtils.fromJson(body, User.class);
                        user.setAuth(auth);
                        User.setUser(user);
                        User.getUser().setAuth(auth);
                    } else {
                        UserStore.putString2(BaseApplication.getInstance(), "client_authorization", auth);
                        BaseApplication.umengChannel = auth;
                    }
                }
            }
            // This returns the untouched first response, with its body still readable, or the
            // retried response from the client-authentication step.
            return response;
        }
    }


    /**
     * The cast holds only for a client built by initClient, which installs a MemoryCookieJar.
     */
    public void clearCookies() {
        MemoryCookieJar cookieJar = (MemoryCookieJar) okHttpClient.cookieJar();
        cookieJar.clearAll();
    }

    /**
     * Only the fields are cleared; the OkHttp client's connections and cache are not closed here.
     * Because instance is null, the next getInstance call constructs a new manager.
     */
    public void release() {
        retrofit = null;
        okHttpClient = null;
        instance = null;
    }
}
