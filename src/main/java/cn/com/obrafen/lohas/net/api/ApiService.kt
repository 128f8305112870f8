/*
 * Declares the Retrofit contract for the app's backend. Each suspend method maps to one POST
 * endpoint, and Retrofit builds the request from the annotations and parses the reply into the
 * named response bean. Most calls send form-encoded fields; a few send no fields, one fills a path
 * segment and query, and one uploads a multipart file. Signed-in calls carry a token string
 * supplied by the caller, as a form field or a query parameter. The interface keeps no state of
 * its own, and the companion holds two base URL constants that every relative path below resolves
 * against.
 */
package cn.com.obrafen.lohas.net.api

import cn.com.obrafen.lohas.bean.ApiConfigResponse
import cn.com.obrafen.lohas.bean.ArticleNoteResponse
import cn.com.obrafen.lohas.bean.CheckIsFollowResponse
import cn.com.obrafen.lohas.bean.CommentDetailResponse
import cn.com.obrafen.lohas.bean.CopyrightInfoResponse
import cn.com.obrafen.lohas.bean.FavoriteDataBean
import cn.com.obrafen.lohas.bean.HomeBannerBean
import cn.com.obrafen.lohas.bean.HomeDataBean
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.InformResponse
import cn.com.obrafen.lohas.bean.LoginResponse
import cn.com.obrafen.lohas.bean.MagazineItemResponse
import cn.com.obrafen.lohas.bean.MagazineResponse
import cn.com.obrafen.lohas.bean.MagazineYearResponse
import cn.com.obrafen.lohas.bean.NoteDetailResponse
import cn.com.obrafen.lohas.bean.RegisterResponse
import cn.com.obrafen.lohas.bean.ReportTypeResponse
import cn.com.obrafen.lohas.bean.UpLoadImageResponse
import cn.com.obrafen.lohas.bean.UserFriendResponse
import cn.com.obrafen.lohas.bean.UserInfoResponse
import cn.com.obrafen.lohas.bean.UserNoteResponse
import cn.com.obrafen.lohas.bean.WelcomeResponse
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations. Because the methods are
 * suspend functions returning a body type, a call yields the parsed body, or throws on a non-2xx
 * status or a network failure.
 */
interface ApiService {


    /**
     * Constants sit in the companion so they can be read without a Retrofit instance; each ends
     * with a slash, which Retrofit requires of a base URL when endpoint paths are relative.
     */
    companion object {
        /**
         * Both hosts end in the same v2/ segment, so a path such as opening resolves to v2/opening
         * on whichever host is chosen.
         */
        const val SERVER_URL_RELEASE = "https://api.newsapp.example/v2/"

        const val SERVER_URL_DEBUG = "https://api-inhouse.newsapp.example/v2/"
    }

    //引导页面广告接口
    @FormUrlEncoded
    @POST("opening")
    suspend fun indexAdv(
        @Field("platform") platform: String,//平台
        @Field("w") width: String, //W
        @Field("h") high: String,
        @Field("appversion") version: String,
        @Field("type") type: String

    ): IndexAdvResponse


    /**
     * The query string is part of the relative path, so the m and a parameters ride in the URL
     * while platform goes in the form body.
     */
    @POST("index.php?m=apiconfig&a=index")
    @FormUrlEncoded
    suspend fun getApiConfig(
        @Field("platform") platform: String
    ): ApiConfigResponse


    //绑定验证码
    @POST("index.php?m=user&a=sendBindCode")
    @FormUrlEncoded
    suspend fun getVerCode(
        @Field("token") token: String,
        @Field("type") type: String,
        @Field("bindinfo") bindinfo: String?
    ): ApiConfigResponse

    /**
     * Sends the code received through getVerCode; pass the same bindinfo value that was used for
     * that request.
     */
    @POST("index.php?m=user&a=bindInfo")
    @FormUrlEncoded
    suspend fun binDingAccount(
        @Field("token") token: String,
        @Field("yzm") yzm: String,
        @Field("bindinfo") bindinfo: String?
    ): ApiConfigResponse

    /**
     * Takes only the token; the answer is read from the shared ApiConfigResponse type.
     */
    @POST("index.php?m=user&a=needBindInfo")
    @FormUrlEncoded
    suspend fun isBindingInfo(
        @Field("token") token: String
    ): ApiConfigResponse


    /**
     * All values are strings, including paging values in the methods below; a page number is sent
     * as text such as "1".
     */
    @POST("banner_list")
    @FormUrlEncoded
    suspend fun getHomeBanner(
        @Field("platform") platform: String
    ): HomeBannerBean

    /**
     * The home feed pages with page and size, unlike most list calls below, which use the pagesize
     * field name.
     */
    @POST("daily")
    @FormUrlEncoded
    suspend fun getHomeData(
        @Field("token") token: String,
        @Field("page") page: String,
        @Field("size") size: String
    ): HomeDataBean


    /**
     * Years from this call can feed the year field of getMagazineData.
     */
    @POST("index.php?m=magazine&a=get_year")
    @FormUrlEncoded
    suspend fun getMagazineYear(
        @Field("platform") platform: String
    ): MagazineYearResponse

    /**
     * Sends only the platform field; the body is parsed into WelcomeResponse.
     */
    @POST("index.php?m=main&a=welcoming")
    @FormUrlEncoded
    suspend fun getWelcome(
        @Field("platform") platform: String
    ): WelcomeResponse


    //杂志列表接口
    @POST("magazine")
    @FormUrlEncoded
    suspend fun getMagazineData(
        @Field("platform") platform: String,
        @Field("page") page: String,
        @Field("pagesize") pagesize: String,
        @Field("year") year: String,
        @Field("typeid") typeid: String
    ): MagazineResponse

    //杂志详情具体数据
    @POST("magazine/{id}?ver=1")
    suspend fun getMagazineItemData(
        @Path("id") id: String,
        @Query("token") token: String
    ): MagazineItemResponse


    @POST("config/index")
    suspend fun requestCopyrightInfo(): CopyrightInfoResponse

    /**
     * Report reasons from here supply the type_name value of requestReport.
     */
    @POST("index.php?m=complaint&a=typelist")
    suspend fun getReportType(): ReportTypeResponse

    /**
     * Parsed into IndexAdvResponse, the same type as the opening-ad call, so only the fields that
     * type declares can be read.
     */
    @POST("taobao_link")
    suspend fun requestTaoBao(): IndexAdvResponse


    /**
     * pl_type and enhance are passed by the caller on every login; no defaults exist here.
     */
    @POST("login")
    @FormUrlEncoded
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("pl_type") pl_type: String,
        @Field("enhance") enhance: String
    ): LoginResponse

    /**
     * The username argument is sent under the str field name, not username.
     */
    @POST("index.php?m=user&a=register_third")
    @FormUrlEncoded
    suspend fun thirdRegister(
        @Field("str") username: String,
        @Field("rsa") rsa: String
    ): LoginResponse

    /**
     * enhance has a default but sits before password, so a caller that omits it must name
     * password, e.g. emailRegister(email, gender, password = pwd).
     */
    @POST("register")
    @FormUrlEncoded
    suspend fun emailRegister(
        @Field("email") email: String,
        @Field("gender") gender: String,
        @Field("enhance") enhance: String = "1",
        @Field("password") password: String
    ): RegisterResponse

    /**
     * type defaults to "1" when the caller leaves it out; the SMS code then feeds phoneRegister or
     * findPwd as mobile_sms.
     */
    @POST("index.php?m=user&a=send_sms")
    @FormUrlEncoded
    suspend fun getCode(
        @Field("mobile") mobile: String,
        @Field("type") type: String = "1"
    ): IndexAdvResponse


    /**
     * vipid and enhance have defaults in the middle of the list, so password must be passed by
     * name when either is skipped.
     */
    @POST("index.php?m=user&a=register_from_mobile")
    @FormUrlEncoded
    suspend fun phoneRegister(
        @Field("mobile") mobile: String,
        @Field("mobile_sms") mobile_sms: String,
        @Field("vipid") vipid: String = "",
        @Field("gender") gender: String,
        @Field("enhance") enhance: String = "1",
        @Field("password") password: String
    ): RegisterResponse

    /**
     * Resets a password by mobile number using an SMS code from getCode rather than the old
     * password.
     */
    @POST("index.php?m=user&a=mobile_reset_password")
    @FormUrlEncoded
    suspend fun findPwd(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("enhance") enhance: String,
        @Field("mobile_sms") mobile_sms: String
    ): LoginResponse

    /**
     * The argument named yzm is sent as the type field; the code it triggers is later passed as
     * code to logoutAccount.
     */
    @POST("index.php?m=user&a=sendcanceluserinfocode")
    @FormUrlEncoded
    suspend fun logoutProve(
        @Field("token") token: String,
        @Field("type") yzm: String
    ): ApiConfigResponse

    /**
     * Uses the code from logoutProve, together with the app version and platform type.
     */
    @POST("index.php?m=user&a=cancelUserInfo")
    @FormUrlEncoded
    suspend fun logoutAccount(
        @Field("token") token: String,
        @Field("app_version") app_version: String,
        @Field("pl_type") pl_type: String,
        @Field("code") code: String
    ): ApiConfigResponse

    /**
     * Sends no token, so feedback goes out without identifying a signed-in user.
     */
    @POST("add_feedback")
    @FormUrlEncoded
    suspend fun feedBack(
        @Field("contact") contact: String,
        @Field("content") content: String
    ): ApiConfigResponse


    /**
     * Takes only the email address; no token is sent.
     */
    @POST("forgot_password")
    @FormUrlEncoded
    suspend fun findPwdForEmail(
        @Field("email") email: String
    ): IndexAdvResponse

    /**
     * Unlike findPwd, this needs the current password and the token.
     */
    @POST("edit_password")
    @FormUrlEncoded
    suspend fun updatePwd(
        @Field("oldpassword") oldpassword: String,
        @Field("newpassword") newpassword: String,
        @Field("token") token: String,
        @Field("enhance") enhance: String
    ): IndexAdvResponse

    /**
     * The avatar goes as a text form field named avatar_image rather than a multipart part.
     */
    @POST("edit_avatar")
    @FormUrlEncoded
    suspend fun upLoadAvatar(
        @Field("token") token: String,
        @Field("avatar_image") avatar_image: String
    ): IndexAdvResponse

    /**
     * The image content travels as the text field data with its postfix beside it, unlike
     * upLoadFile, which streams a MultipartBody.Part.
     */
    @POST("index.php?m=upload&a=upimg")
    @FormUrlEncoded
    suspend fun upLoadImage(
        @Field("token") token: String,
        @Field("data") data: String,
        @Field("postfix") postfix: String
    ): UpLoadImageResponse

    /**
     * The first argument, though named uid, is sent as the nickname field.
     */
    @POST("index.php?m=user&a=edit_userinfo")
    @FormUrlEncoded
    suspend fun updateNickName(
        @Field("nickname") uid: String,
        @Field("token") token: String
    ): UserInfoResponse

    /**
     * Adding and removing a favorite take the same four fields; only the path differs.
     */
    @POST("favorite/add")
    @FormUrlEncoded
    suspend fun requestCollect(
        @Field("token") token: String,
        @Field("category") category: String,
        @Field("item_id") item_id: String,
        @Field("page") page: String
    ): IndexAdvResponse

    /**
     * Mirror of requestCollect; pass the same category and item_id used when the favorite was
     * added.
     */
    @POST("favorite/delete")
    @FormUrlEncoded
    suspend fun cancelRequestCollect(
        @Field("token") token: String,
        @Field("category") category: String,
        @Field("item_id") item_id: String,
        @Field("page") page: String
    ): IndexAdvResponse

    /**
     * category filters the list; ver is passed through by the caller.
     */
    @POST("favorite/list")
    @FormUrlEncoded
    suspend fun getFavoriteData(
        @Field("token") token: String,
        @Field("platform") platform: String,
        @Field("category") category: String,
        @Field("page") page: String,
        @Field("pagesize") pagesize: String,
        @Field("ver") ver: String
    ): FavoriteDataBean

    /**
     * ver=1 is fixed in the path's query string while the rest go in the form body.
     */
    @POST("club/user_note_list?ver=1")
    @FormUrlEncoded
    suspend fun getUserNote(
        @Field("token") token: String,
        @Field("page") page: String,
        @Field("pagesize") pagesize: String,
        @Field("uid") uid: String
    ): UserNoteResponse

    /**
     * The like is undone through cancelZanNote, which posts to an index.php route rather than a
     * club path.
     */
    @POST("club/add_note_like")
    @FormUrlEncoded
    suspend fun zanNote(
        @Field("id") id: String,
        @Field("token") token: String
    ): IndexAdvResponse

    /**
     * comment_id is a required string field; it is always sent, even for a comment that replies to
     * no other comment.
     */
    @POST("club/add_note_comment")
    @FormUrlEncoded
    suspend fun writeComment(
        @Field("token") token: String,
        @Field("note_id") note_id: String,
        @Field("content") content: String,
        @Field("comment_id") comment_id: String
    ): IndexAdvResponse

    /**
     * The comment to remove is sent under the field name id.
     */
    @POST("club/delete_note_comment")
    @FormUrlEncoded
    suspend fun deleteComment(
        @Field("id") comment_id: String,
        @Field("token") token: String
    ): IndexAdvResponse


    /**
     * The id argument is sent as note_id.
     */
    @POST("club/get_note_comment")
    @FormUrlEncoded
    suspend fun getCommentData(
        @Field("note_id") id: String,
        @Field("token") token: String
    ): NoteDetailResponse

    /**
     * Both the viewer's uid and the followed user's uid are sent, along with the token.
     */
    @POST("index.php?m=club&a=check_follow&ver=1")
    @FormUrlEncoded
    suspend fun checkIsFollow(
        @Field("uid") uid: String,
        @Field("follow_uid") follow_uid: String,
        @Field("token") token: String
    ): CheckIsFollowResponse

    /**
     * Shares UserNoteResponse with the other note lists.
     */
    @POST("index.php?m=club&a=my_likes")
    @FormUrlEncoded
    suspend fun getNewZanData(
        @Field("token") token: String,
        @Field("ver") ver: String
    ): UserNoteResponse

    /**
     * Same path as getMyHomeList but without ver, and with page and pagesize before the token.
     */
    @POST("club/myhome")
    @FormUrlEncoded
    suspend fun getMyHome(
        @Field("page") page: String,
        @Field("pagesize") pagesize: String,
        @Field("token") token: String
    ): UserNoteResponse

    /**
     * Notification messages are paged with page and pagesize, plus a caller-given ver.
     */
    @POST("index.php?m=club&a=message")
    @FormUrlEncoded
    suspend fun getInformData(
        @Field("token") token: String,
        @Field("page") page: String,
        @Field("pagesize") pagesize: String,
        @Field("ver") ver: String
    ): InformResponse


    /**
     * Posts to club/myhome like getMyHome, adding the ver field.
     */
    @POST("club/myhome")
    @FormUrlEncoded
    suspend fun getMyHomeList(
        @Field("token") token: String,
        @Field("page") page: String,
        @Field("pagesize") pagesize: String,
        @Field("ver") ver: String
    ): UserNoteResponse

    /**
     * Followers and following share the same four fields and response type; only the path differs.
     */
    @POST("club/follow_list")
    @FormUrlEncoded
    suspend fun getUserFriend(
        @Field("uid") uid: String,
        @Field("page") page: String,
        @Field("pagesize") pagesize: String,
        @Field("token") token: String
    ): UserFriendResponse

    @POST("club/fans_list")
    @FormUrlEncoded
    suspend fun getUserFans(
        @Field("uid") uid: String,
        @Field("page") page: String,
        @Field("pagesize") pagesize: String,
        @Field("token") token: String
    ): UserFriendResponse


    /**
     * Needs no token; the trailing comma after the parameter is allowed in Kotlin.
     */
    @POST("club/get_user_info")
    @FormUrlEncoded
    suspend fun getUserInfo(
        @Field("uid") uid: String,
    ): UserInfoResponse


    /**
     * Takes the user to unfollow as follow_uid; follow takes the same fields.
     */
    @POST("club/delete_follow")
    @FormUrlEncoded
    suspend fun cancelFollow(
        @Field("follow_uid") follow_uid: String,
        @Field("token") token: String
    ): IndexAdvResponse


    /**
     * Posts the same two fields as cancelFollow to the add_follow path.
     */
    @POST("club/add_follow")
    @FormUrlEncoded
    suspend fun follow(
        @Field("follow_uid") follow_uid: String,
        @Field("token") token: String
    ): IndexAdvResponse

    /**
     * Every attachment field is required, so a text-only note still has to pass strings for all
     * file_* fields; file_path can come from upLoadFile.
     */
    @POST("club/add_note")
    @FormUrlEncoded
    suspend fun addNote(
        @Field("token") token: String,
        @Field("content") content: String,
        @Field("addr") addr: String,
        @Field("company") company: String,
        @Field("telepone") telepone: String,
        @Field("file_type") file_type: String,
        @Field("file_path") file_path: String,
        @Field("file_image_thumb") file_image_thumb: String,
        @Field("file_time") file_time: String,
        @Field("file_title") file_title: String,
        @Field("file_cover") file_cover: String
    ): IndexAdvResponse


    /**
     * The note to delete is sent under the field name id.
     */
    @POST("club/delete_note")
    @FormUrlEncoded
    suspend fun deleteNote(
        @Field("id") noteId: String,
        @Field("token") token: String
    ): IndexAdvResponse

    @POST("index.php?m=upload&a=upfile")
    @Multipart
    suspend fun upLoadFile(
        @Query("token") token: String,
        @Part file: MultipartBody.Part
    ): IndexAdvResponse

    /**
     * Shares the comment/list path with getCommentDetail; only article_id, paging and category are
     * sent here.
     */
    @POST("comment/list")
    @FormUrlEncoded
    suspend fun getArticleNote(
        @Field("token") token: String,
        @Field("article_id") article_id: String,
        @Field("page") page: String,
        @Field("pagesize") pagesize: String,
        @Field("category") category: String
    ): ArticleNoteResponse

    /**
     * comment_id is required; the trailing comma after it is valid Kotlin.
     */
    @POST("comment/add")
    @FormUrlEncoded
    suspend fun commentArticle(
        @Field("token") token: String,
        @Field("content") content: String,
        @Field("article_id") article_id: String,
        @Field("category") category: String,
        @Field("comment_id") comment_id: String,
    ): IndexAdvResponse

    /**
     * The comment to remove is sent under the field name id, with its category.
     */
    @POST("comment/delete")
    @FormUrlEncoded
    suspend fun deleteArticleComment(
        @Field("category") category: String,
        @Field("id") comment_id: String,
        @Field("token") token: String
    ): IndexAdvResponse

    /**
     * Undoes zanNote, but through the feed module route rather than a club path.
     */
    @POST("index.php?m=feed&a=del_like")
    @FormUrlEncoded
    suspend fun cancelZanNote(
        @Field("id") id: String,
        @Field("token") token: String
    ): IndexAdvResponse

    /**
     * Comment likes need the category as well as the comment id.
     */
    @POST("comment/add_like")
    @FormUrlEncoded
    suspend fun zanComment(
        @Field("category") category: String,
        @Field("id") id: String,
        @Field("token") token: String
    ): IndexAdvResponse

    /**
     * Pairs with zanComment and takes the same three fields under an index.php route.
     */
    @POST("index.php?m=comment&a=del_like")
    @FormUrlEncoded
    suspend fun cancelZanComment(
        @Field("category") category: String,
        @Field("id") id: String,
        @Field("token") token: String
    ): IndexAdvResponse


    /**
     * Same comment/list path as getArticleNote; adding comment_id and top_id and parsing into
     * CommentDetailResponse fetches one comment thread.
     */
    @POST("comment/list")
    @FormUrlEncoded
    suspend fun getCommentDetail(
        @Field("category") category: String,
        @Field("article_id") article_id: String,
        @Field("comment_id") comment_id: String,
        @Field("top_id") top_id: String,
        @Field("page") page: String,
        @Field("pagesize") pagesize: String,
        @Field("token") token: String
    ): CommentDetailResponse

    /**
     * Public note feed, with ver=1 fixed in the path.
     */
    @POST("club/note_list?ver=1")
    @FormUrlEncoded
    suspend fun getNoteList(
        @Field("token") token: String,
        @Field("page") page: String,
        @Field("pagesize") pagesize: String
    ): UserNoteResponse


    /**
     * res_id and res_type name the reported item, and res_id_relation with res_relation_type name
     * the item it belongs to; type_name comes from getReportType.
     */
    @POST("index.php?m=complaint&a=add")
    @FormUrlEncoded
    suspend fun requestReport(
        @Field("pl_type") pl_type: String,//设备
        @Field("token") token: String,//用户token
        @Field("content") content: String, //描述
        @Field("type_name") type_name: String,//原因
        @Field("res_id") res_id: String, //资源 id
        @Field("res_id_relation") res_id_relation: String, //被报关联资源 id
        @Field("res_type") res_type: String,  //资源类型
        @Field("res_relation_type") res_relation_type: String //被报资源类型
    ): IndexAdvResponse


}
