/*
 * Declares each backend call as a Retrofit method returning a Call. Nothing is sent until a caller
 * runs enqueue or execute, and a Call runs only once. The screens shown build the service with new
 * RetroClient().getApiService(context), enqueue with a Callback and handle a null body themselves.
 * Every parameter is a String, and lists and objects go as single serialized strings, so the
 * compiler cannot catch arguments passed in the wrong order. Paths are relative to the base URL of
 * the Retrofit instance. Many endpoints share a few general response wrappers, mainly
 * SignUpAfterOtpResponse, ClassSubjectResponse and SignUpResponse.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Backend;

import com.gardanex.ingenium.yourcoaching.Activity.Model.AdmissionFormResponseOfSingleUser;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseDateAttendance;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponsePreviousAttendance;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseStudentsCorner;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseYouTubeDetails;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SamplePaperResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SaveDraftResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.TestQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.VerifyOTPResponse;
import com.gardanex.ingenium.yourcoaching.Model.AddTestSectionResponse;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.AddSectionResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.ChatListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.CourseTitleResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.MeetResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.PostConversationResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.SuccessLikeResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ZoomMeetingResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.applycoupon.ApplyCouponResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.cashfree.ResponseResult;
import com.gardanex.ingenium.yourcoaching.Model.response.changepassword.ChangePasswordResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.chat.AllChatResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.chat.StoryResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.ContentResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.ConversationResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.couponList.CouponListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coupondetail.CourseCouponDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursechat.CourseChatResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards.DynamicCardResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.forgetuser.ForgetUserResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.InquiryFormResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.liveclass.LiveTestResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.LoginNumberResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse.MediaResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.orderid.OrderIdResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.PostDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.razorpaycredentials.RazorPayCredentialResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.RecentCourseResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.repliescomment.CommentReplyResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.reviewresponse.ReviewResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.statisticscourse.StatisticsCourseResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.StudentCourseListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.TeacherCourseListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.verifyotp.VerifyOtpResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.verifyresponse.VerifyResponse;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The backend's endpoints: each method is a form POST to a path named after the method. */
public interface ApiService {

    /**
     * batch_list travels as one string, so a caller with several batches must serialize them
     * before the call.
     */
    @FormUrlEncoded
    @POST("addAdmin")
    Call<SignUpAfterOtpResponse> addAdmin(@Field("client_client_id") String client_client_id, @Field("user_first_name") String user_first_name, @Field("user_mobile_number") String user_mobile_number, @Field("batch_list") String batch_list);

    /**
     * Six fields. Retrofit leaves a null argument out of the form entirely but sends an empty
     * string as an empty field, so null and "" can reach the server differently.
     */
    @FormUrlEncoded
    @POST("addAttachments")
    Call<ClassSubjectResponse> addAttachments(@Field("test_name") String test_name, @Field("attachment") String attachment, @Field("batch_array") String batch_array, @Field("client_user_id") String client_user_id, @Field("due_date") String due_date, @Field("file_or_image") String file_or_image);

    /**
     * class_subject_id is one id string; the answer is the shared ClassSubjectResponse.
     */
    @FormUrlEncoded
    @POST("addBatch")
    Call<ClassSubjectResponse> addBatch(@Field("batch_name") String batch_name, @Field("client_client_id") String client_client_id, @Field("class_subject_id") String class_subject_id);

    /**
     * Shares duration, client_user_id, id_array and client_client_id with addGoogleMeeting,
     * without its meetcode and name.
     */
    @FormUrlEncoded
    @POST("addBigBlueButtonLiveStream")
    Call<SignUpAfterOtpResponse> addBigBlueButtonLiveStream(@Field("duration") String duration, @Field("client_user_id") String client_user_id, @Field("id_array") String id_array, @Field("client_client_id") String client_client_id);

    /**
     * parent_comment_id is the field getRepliesOfComment takes, and chat_id the one
     * getCommentsOfPost uses.
     */
    @FormUrlEncoded
    @POST("addCommentToPost")
    Call<SuccessResponse> addCommentToPost(@Field("parent_comment_id") String parent_comment_id, @Field("comment") String comment, @Field("chat_id") String chat_id, @Field("client_user_id") String client_user_id);

    /**
     * Sends the author's names and profile image with each message; getCommentsOfYoutubeLiveStream
     * reads by the same stream_id.
     */
    @FormUrlEncoded
    @POST("addCommentYoutubeStream")
    Call<SuccessResponse> addCommentYoutubeStream(@Field("stream_id") String stream_id, @Field("msg") String msg, @Field("client_user_id") String client_user_id, @Field("first_name") String first_name, @Field("last_name") String last_name, @Field("profile_image") String profile_image);

    /**
     * The path is sent exactly as written, lowercase "c" included. Selected and unselected courses
     * go in one request as two strings.
     */
    @FormUrlEncoded
    @POST("addcouponToCourse")
    Call<SuccessResponse> addcouponToCourse(@Field("coupon_id") String coupon_id, @Field("selected_course") String selected_course, @Field("unselected_course") String unselected_course);

    /**
     * The only endpoint answered with CourseTitleResponse; it takes just the title and the client
     * user id.
     */
    @FormUrlEncoded
    @POST("addCourse")
    Call<CourseTitleResponse> addCourse(@Field("course_title") String course_title, @Field("client_user_id") String client_user_id);

    /**
     * rating is sent as text; getReviewsOfCourse reads reviews back by course_id.
     */
    @FormUrlEncoded
    @POST("addCourseReview")
    Call<SuccessResponse> addCourseReview(@Field("course_id") String course_id, @Field("client_user_id") String client_user_id, @Field("review") String review, @Field("rating") String rating);

    /**
     * Fifteen string fields in a fixed order. Compared with addHomeworkAssignment1, it adds
     * duration right after language_type.
     */
    @FormUrlEncoded
    @POST("addDemoAssignment1")
    Call<SignUpAfterOtpResponse> addDemoAssignment1(@Field("is_public") String is_public, @Field("test_id") String test_id, @Field("test_name") String test_name, @Field("test_date") String test_date, @Field("assignment_type") String assignment_type, @Field("language_type") String language_type, @Field("duration") String duration, @Field("is_draft") String is_draft, @Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("name") String name, @Field("batch_array") String batch_array, @Field("question_array_with_marks") String question_array_with_marks, @Field("class_subject_id_list") String class_subject_id_list, @Field("chapter_array") String chapter_array);

    /**
     * Answered with MeetResponse, the type startGoogleStream and startYoutubeStream also return.
     * startInstantYoutubeStream takes these same six fields.
     */
    @FormUrlEncoded
    @POST("addGoogleMeeting")
    Call<MeetResponse> addGoogleMeeting(@Field("duration") String duration, @Field("meetcode") String meetcode, @Field("id_array") String id_array, @Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("name") String name);

    /**
     * The smallest assignment field set: fourteen fields, with no duration or start time.
     */
    @FormUrlEncoded
    @POST("addHomeworkAssignment1")
    Call<SignUpAfterOtpResponse> addHomeworkAssignment1(@Field("is_public") String is_public, @Field("test_id") String test_id, @Field("test_name") String test_name, @Field("test_date") String test_date, @Field("assignment_type") String assignment_type, @Field("language_type") String language_type, @Field("is_draft") String is_draft, @Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("name") String name, @Field("batch_array") String batch_array, @Field("question_array_with_marks") String question_array_with_marks, @Field("class_subject_id_list") String class_subject_id_list, @Field("chapter_array") String chapter_array);

    /**
     * The homework fields plus duration and test_start_time, placed right after language_type.
     */
    @FormUrlEncoded
    @POST("addLiveAssignment1")
    Call<SignUpAfterOtpResponse> addLiveAssignment1(@Field("is_public") String is_public, @Field("test_id") String test_id, @Field("test_name") String test_name, @Field("test_date") String test_date, @Field("assignment_type") String assignment_type, @Field("language_type") String language_type, @Field("duration") String duration, @Field("test_start_time") String test_start_time, @Field("is_draft") String is_draft, @Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("name") String name, @Field("batch_array") String batch_array, @Field("question_array_with_marks") String question_array_with_marks, @Field("class_subject_id_list") String class_subject_id_list, @Field("chapter_array") String chapter_array);

    /**
     * Identical to addLiveAssignment1, with analysis_date appended as the last field.
     */
    @FormUrlEncoded
    @POST("addLiveAssignmentWithAnalysisDate1")
    Call<SignUpAfterOtpResponse> addLiveAssignmentWithAnalysisDate1(@Field("is_public") String is_public, @Field("test_id") String test_id, @Field("test_name") String test_name, @Field("test_date") String test_date, @Field("assignment_type") String assignment_type, @Field("language_type") String language_type, @Field("duration") String duration, @Field("test_start_time") String test_start_time, @Field("is_draft") String is_draft, @Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("name") String name, @Field("batch_array") String batch_array, @Field("question_array_with_marks") String question_array_with_marks, @Field("class_subject_id_list") String class_subject_id_list, @Field("chapter_array") String chapter_array, @Field("analysis_date") String analysis_date);

    /**
     * type is sent as text; getAttendanceOfStream reads by stream_id and stream_type.
     */
    @FormUrlEncoded
    @POST("addLiveStreamAttendanceOfStudent")
    Call<SignUpAfterOtpResponse> addLiveStreamAttendanceOfStudent(@Field("client_user_id") String client_user_id, @Field("stream_id") String stream_id, @Field("type") String type);

    /**
     * Seven fields. server_url appears in no other endpoint, and contact here is also sent by
     * startAlphaStream.
     */
    @FormUrlEncoded
    @POST("addLiveStreamLatest")
    Call<SignUpAfterOtpResponse> addLiveStreamLatest(@Field("server_url") String server_url, @Field("duration") String duration, @Field("client_user_id") String client_user_id, @Field("id_array") String id_array, @Field("client_client_id") String client_client_id, @Field("name") String name, @Field("contact") String contact);

    /**
     * The whole student list goes as one string for one batch_id. Form encoding percent-encodes
     * it, so JSON brackets and quotes arrive intact.
     */
    @FormUrlEncoded
    @POST("addMultipleStudentsInBatch")
    Call<SuccessResponse> addMultipleStudentsInBatch(@Field("student_list_json") String student_list_json, @Field("batch_id") String batch_id);

    /**
     * description_array is one string; the answer is SuccessResponse.
     */
    @FormUrlEncoded
    @POST("addQuestionReport")
    Call<SuccessResponse> addQuestionReport(@Field("description_array") String description_array, @Field("question_id") String question_id, @Field("client_user_id") String client_user_id);

    /**
     * One of two endpoints answered with SuccessLikeResponse. The other, addReactionToComment,
     * names a comment instead of a conversation and chat.
     */
    @FormUrlEncoded
    @POST("addReactionToChat")
    Call<SuccessLikeResponse> addReactionToChat(@Field("reaction_id") String reaction_id, @Field("conversation_id") String conversation_id, @Field("chat_id") String chat_id, @Field("client_user_id") String client_user_id);

    /**
     * reaction_id is the same field addReactionToChat sends.
     */
    @FormUrlEncoded
    @POST("addReactionToComment")
    Call<SuccessLikeResponse> addReactionToComment(@Field("reaction_id") String reaction_id, @Field("comment_id") String comment_id, @Field("client_user_id") String client_user_id);

    /**
     * tests, files and folders are each one string for a single section_id, and is_draft is sent
     * as text.
     */
    @FormUrlEncoded
    @POST("addSectionContentLatest")
    Call<SuccessResponse> addSectionContentLatest(@Field("section_id") String section_id, @Field("tests") String tests, @Field("files") String files, @Field("is_draft") String is_draft, @Field("client_user_id") String client_user_id, @Field("folders") String folders);

    /**
     * Takes a section_id beside the name and course id. AddSectionResponse answers no other
     * endpoint.
     */
    @FormUrlEncoded
    @POST("addSectionToCourse")
    Call<AddSectionResponse> addSectionToCourse(@Field("course_id") String course_id, @Field("section_name") String section_name, @Field("section_id") String section_id, @Field("client_user_id") String client_user_id);

    /**
     * Sends file_url, file_type, duration and status_text for one status; deleteStatus removes one
     * by status_id.
     */
    @FormUrlEncoded
    @POST("addStatus")
    Call<SuccessResponse> addStatus(@Field("client_user_id") String client_user_id, @Field("client_id") String client_id, @Field("file_url") String file_url, @Field("file_type") String file_type, @Field("duration") String duration, @Field("status_text") String status_text);

    /**
     * Answered with a raw Map, so callers read its keys by name without a model class.
     */
    @FormUrlEncoded
    @POST("addTestFromHomeWorkCreator")
    Call<Map> addTestFromHomeWorkCreator(@Field("chapter_array") String chapter_array, @Field("client_user_id") String client_user_id, @Field("is_test_created") String is_test_created, @Field("question_id_array_string") String question_id_array_string, @Field("class_subject_id_list") String class_subject_id_list, @Field("client_id") String client_id, @Field("language_type") String language_type);

    /**
     * The same fields as addTestFromHomeWorkCreator, minus language_type and with test_id and
     * test_name appended; also a raw Map.
     */
    @FormUrlEncoded
    @POST("addTestFromHomeWorkCreator2")
    Call<Map> addTestFromHomeWorkCreator2(@Field("chapter_array") String chapter_array, @Field("client_user_id") String client_user_id, @Field("is_test_created") String is_test_created, @Field("question_id_array_string") String question_id_array_string, @Field("class_subject_id_list") String class_subject_id_list, @Field("client_id") String client_id, @Field("test_id") String test_id, @Field("test_name") String test_name);

    /**
     * AddTestSectionResponse is shared only with getAllViewersOfStatus.
     */
    @FormUrlEncoded
    @POST("addTestSection")
    Call<AddTestSectionResponse> addTestSection(@Field("passing_section_name_list") String passing_section_name_list, @Field("client_user_id") String client_user_id);

    /**
     * Sixteen fields: the homework set plus duration after language_type, with course_id and
     * section_id at the end and no is_public.
     */
    @FormUrlEncoded
    @POST("addTestToCourse")
    Call<SignUpAfterOtpResponse> addTestToCourse(@Field("test_id") String test_id, @Field("test_name") String test_name, @Field("test_date") String test_date, @Field("assignment_type") String assignment_type, @Field("language_type") String language_type, @Field("duration") String duration, @Field("is_draft") String is_draft, @Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("name") String name, @Field("batch_array") String batch_array, @Field("question_array_with_marks") String question_array_with_marks, @Field("class_subject_id_list") String class_subject_id_list, @Field("chapter_array") String chapter_array, @Field("course_id") String course_id, @Field("section_id") String section_id);

    /**
     * Fifteen fields ending with client_id and otp, all sent as text, birthday included.
     */
    @FormUrlEncoded
    @POST("addUserInCRM")
    Call<SignUpAfterOtpResponse> addUserInCRM(@Field("first_name") String first_name, @Field("last_name") String last_name, @Field("mobile_number") String mobile_number, @Field("parent_name") String parent_name, @Field("parent_contact") String parent_contact, @Field("gender") String gender, @Field("school_name") String school_name, @Field("class_id") String class_id, @Field("subject_id") String subject_id, @Field("email") String email, @Field("address") String address, @Field("birthday") String birthday, @Field("profile_image_url") String profile_image_url, @Field("client_id") String client_id, @Field("otp") String otp);

    /**
     * user_details_json, batch_array and fee_plan are single strings, while user_type and
     * plan_type are sent as text.
     */
    @FormUrlEncoded
    @POST("addUsersInBatches")
    Call<ClassSubjectResponse> addUsersInBatches(@Field("user_details_json") String user_details_json, @Field("user_type") String user_type, @Field("batch_array") String batch_array, @Field("client_client_id") String client_client_id, @Field("client_user_id") String client_user_id, @Field("fee_plan") String fee_plan, @Field("plan_type") String plan_type);

    /**
     * A single field named array, the same name bulkUserDelete uses.
     */
    @FormUrlEncoded
    @POST("addVideoDetails")
    Call<SignUpAfterOtpResponse> addVideoDetails(@Field("array") String array);

    /**
     * Names the user as user_id rather than client_user_id.
     */
    @FormUrlEncoded
    @POST("addVideoStatus")
    Call<SignUpAfterOtpResponse> addVideoStatus(@Field("video_id_database") String video_id_database, @Field("user_id") String user_id);

    /**
     * Like addGoogleMeeting plus passcode, which sits fifth, between client_user_id and
     * client_client_id. Answered with ZoomMeetingResponse, as startZoomStream is.
     */
    @FormUrlEncoded
    @POST("addZoomMeeting")
    Call<ZoomMeetingResponse> addZoomMeeting(@Field("duration") String duration, @Field("meetcode") String meetcode, @Field("id_array") String id_array, @Field("client_user_id") String client_user_id, @Field("passcode") String passcode, @Field("client_client_id") String client_client_id, @Field("name") String name);

    /**
     * Only a user_id is sent.
     */
    @FormUrlEncoded
    @POST("allowNameEdit")
    Call<SignUpAfterOtpResponse> allowNameEdit(@Field("user_id") String user_id);

    /**
     * contact identifies the one attempting, together with client_id and test_id.
     */
    @FormUrlEncoded
    @POST("attemptPublicTest")
    Call<SignUpAfterOtpResponse> attemptPublicTest(@Field("client_id") String client_id, @Field("contact") String contact, @Field("test_id") String test_id);

    /**
     * The whole set goes in the one field named array.
     */
    @FormUrlEncoded
    @POST("bulkUserDelete")
    Call<ClassSubjectResponse> bulkUserDelete(@Field("array") String array);

    /**
     * batch_ids and user_batch_ids are two separate strings for one client_user_id.
     */
    @FormUrlEncoded
    @POST("changeBatchOfUser")
    Call<ClassSubjectResponse> changeBatchOfUser(@Field("client_user_id") String client_user_id, @Field("batch_ids") String batch_ids, @Field("user_batch_ids") String user_batch_ids);

    /**
     * status is sent as text for one client_batch_id.
     */
    @FormUrlEncoded
    @POST("changeBatchStatus")
    Call<SignUpAfterOtpResponse> changeBatchStatus(@Field("client_batch_id") String client_batch_id, @Field("status") String status);

    /**
     * Like changeLiveRecordingFileStatus and shareRecordedStream, it picks a recording by the pair
     * client_user_id and created_at.
     */
    @FormUrlEncoded
    @POST("changeLiveRecordingFileName")
    Call<SignUpAfterOtpResponse> changeLiveRecordingFileName(@Field("file_name") String file_name, @Field("client_user_id") String client_user_id, @Field("created_at") String created_at);

    /**
     * Adds stream_name and status to the client_user_id and created_at pair.
     */
    @FormUrlEncoded
    @POST("changeLiveRecordingFileStatus")
    Call<SignUpAfterOtpResponse> changeLiveRecordingFileStatus(@Field("stream_name") String stream_name, @Field("status") String status, @Field("client_user_id") String client_user_id, @Field("created_at") String created_at);

    /**
     * The same two fields as changeUserPassword in reverse order: user_id comes first here,
     * password comes first there. Both are Strings, so mixing up the two calls swaps the values
     * silently.
     */
    @FormUrlEncoded
    @POST("changePassword")
    Call<SignUpAfterOtpResponse> changePassword(@Field("user_id") String user_id, @Field("password") String password);

    /**
     * bbb_stream_id appears in no other endpoint.
     */
    @FormUrlEncoded
    @POST("changeRecordingStatus")
    Call<SignUpAfterOtpResponse> changeRecordingStatus(@Field("bbb_stream_id") String bbb_stream_id, @Field("status") String status);

    /**
     * password comes first and user_id second. The answer is ChangePasswordResponse, not a shared
     * wrapper.
     */
    @FormUrlEncoded
    @POST("changeUserPassword")
    Call<ChangePasswordResponse> changeUserPassword(@Field("password") String password, @Field("user_id") String user_id);

    /**
     * currency_code is sent with the coupon code, course and user; the answer is
     * ApplyCouponResponse.
     */
    @FormUrlEncoded
    @POST("checkCouponCode")
    Call<ApplyCouponResponse> checkCouponCode(@Field("client_id") String client_id, @Field("course_id") String course_id, @Field("coupon_code") String coupon_code, @Field("client_user_id") String client_user_id, @Field("currency_code") String currency_code);

    /**
     * action is text, and both the current and the destination folder ids are sent.
     */
    @FormUrlEncoded
    @POST("copyOrMoveFile")
    Call<SuccessResponse> copyOrMoveFile(@Field("client_user_id") String client_user_id, @Field("file_or_folder") String file_or_folder, @Field("file_or_folder_id") String file_or_folder_id, @Field("dest_folder_id") String dest_folder_id, @Field("current_folder_id") String current_folder_id, @Field("action") String action);

    /**
     * Five of genrateTokenForCourseOrder's seven fields, without client_id and
     * production_or_development. amount is text, so its formatting is up to the caller.
     */
    @FormUrlEncoded
    @POST("createRazorpayCourseOrder")
    Call<OrderIdResponse> createRazorpayCourseOrder(@Field("course_id") String course_id, @Field("client_user_id") String client_user_id, @Field("coupon_id") String coupon_id, @Field("amount") String amount, @Field("currency_code") String currency_code);

    /**
     * attachment_id is also the field deletePublicTest sends.
     */
    @FormUrlEncoded
    @POST("deleteAttachment")
    Call<SignUpAfterOtpResponse> deleteAttachment(@Field("attachment_id") String attachment_id);

    /**
     * The batch's client_batch_id is sent together with user_id and client_id.
     */
    @FormUrlEncoded
    @POST("deleteBatch")
    Call<SuccessResponse> deleteBatch(@Field("client_batch_id") String client_batch_id, @Field("user_id") String user_id, @Field("client_id") String client_id);

    /**
     * The same conversation_id and chat_id as addReactionToChat, plus the client user.
     */
    @FormUrlEncoded
    @POST("deleteChat")
    Call<SuccessResponse> deleteChat(@Field("conversation_id") String conversation_id, @Field("chat_id") String chat_id, @Field("client_user_id") String client_user_id);

    /**
     * Only the coupon id is sent.
     */
    @FormUrlEncoded
    @POST("deleteCoupon")
    Call<SuccessResponse> deleteCoupon(@Field("coupon_id") String coupon_id);

    /**
     * The same two fields as deleteLiveStreamLatest; only the paths tell them apart.
     */
    @FormUrlEncoded
    @POST("deleteLiveStreamCompletely")
    Call<SignUpAfterOtpResponse> deleteLiveStreamCompletely(@Field("stream_id") String stream_id, @Field("stream_type") String stream_type);

    @FormUrlEncoded
    @POST("deleteLiveStreamLatest")
    Call<SignUpAfterOtpResponse> deleteLiveStreamLatest(@Field("stream_id") String stream_id, @Field("stream_type") String stream_type);

    /**
     * Sends attachment_id, like deleteAttachment, and is answered by the same wrapper.
     */
    @FormUrlEncoded
    @POST("deletePublicTest")
    Call<SignUpAfterOtpResponse> deletePublicTest(@Field("attachment_id") String attachment_id);

    /**
     * A raw Map, as for the other Map endpoints.
     */
    @FormUrlEncoded
    @POST("deleteQuestionFromTest")
    Call<Map> deleteQuestionFromTest(@Field("question_id") String question_id, @Field("test_id") String test_id);

    /**
     * Only the section id is sent, not the course.
     */
    @FormUrlEncoded
    @POST("deleteSection")
    Call<SuccessResponse> deleteSection(@Field("section_id") String section_id);

    /**
     * current_client_user_id is also used by getAllViewersOfStatus and updateStatusViewState.
     */
    @FormUrlEncoded
    @POST("deleteStatus")
    Call<SuccessResponse> deleteStatus(@Field("status_id") String status_id, @Field("current_client_user_id") String current_client_user_id);

    /**
     * Only the test id is sent.
     */
    @FormUrlEncoded
    @POST("deleteTest")
    Call<SuccessResponse> deleteTest(@Field("test_id") String test_id);

    /**
     * deleteUser takes one user_id, while deleteUserFromCRM takes a users_json string; both answer
     * with ClassSubjectResponse.
     */
    @FormUrlEncoded
    @POST("deleteUser")
    Call<ClassSubjectResponse> deleteUser(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("deleteUserFromCRM")
    Call<ClassSubjectResponse> deleteUserFromCRM(@Field("users_json") String users_json);

    /**
     * video_id_database is also the key for addVideoStatus and getVideoAnalysis.
     */
    @FormUrlEncoded
    @POST("deleteVideo")
    Call<SignUpAfterOtpResponse> deleteVideo(@Field("video_id_database") String video_id_database);

    /**
     * The path and the method start with a capital E and are sent as written.
     */
    @FormUrlEncoded
    @POST("EditBatch")
    Call<ClassSubjectResponse> EditBatch(@Field("client_batch_id") String client_batch_id, @Field("batch_name") String batch_name);

    /**
     * Eight fields; the answer is ResponseResult, as for getCashFreeAccountDetails.
     */
    @FormUrlEncoded
    @POST("editCashFreeAccountDetails")
    Call<ResponseResult> editCashFreeAccountDetails(@Field("account_holder_name") String account_holder_name, @Field("phone_number") String phone_number, @Field("email_id") String email_id, @Field("account_number") String account_number, @Field("ifsc_code") String ifsc_code, @Field("payment_model") String payment_model, @Field("production_or_development") String production_or_development, @Field("client_id") String client_id);

    /**
     * Thirteen fields, with user_id and user_user_id sent as separate values.
     */
    @FormUrlEncoded
    @POST("editProfileByAdmin")
    Call<SignUpAfterOtpResponse> editProfileByAdmin(@Field("first_name") String first_name, @Field("last_name") String last_name, @Field("phone") String phone, @Field("country_code") String country_code, @Field("email") String email, @Field("address") String address, @Field("date_of_birth") String date_of_birth, @Field("gender") String gender, @Field("user_id") String user_id, @Field("parent_phone") String parent_phone, @Field("parent_country_code") String parent_country_code, @Field("parent_name") String parent_name, @Field("user_user_id") String user_user_id);

    /**
     * One user_id and the image's full_url.
     */
    @FormUrlEncoded
    @POST("editProfilePicture")
    Call<ClassSubjectResponse> editProfilePicture(@Field("user_id") String user_id, @Field("full_url") String full_url);

    /**
     * The row is picked by white_list_id, and the new values follow.
     */
    @FormUrlEncoded
    @POST("editUserWhitelistData")
    Call<SignUpAfterOtpResponse> editUserWhitelistData(@Field("white_list_id") String white_list_id, @Field("client_client_id") String client_client_id, @Field("first_name") String first_name, @Field("phone") String phone, @Field("parent_phone") String parent_phone);

    /**
     * Uses the field contact rather than contact_number, which resendOtp and the verify endpoints
     * use. signature is also sent by forgotPassword and signupByPin.
     */
    @FormUrlEncoded
    @POST("enterNumberAndSendOTPForCRM")
    Call<SignUpResponse> enterNumberAndSendOTPForCRM(@Field("contact") String contact, @Field("country_code") String country_code, @Field("email") String email, @Field("client_id") String client_id, @Field("signature") String signature);

    /**
     * The same three fields as fetchOrderByIDForCourseCashFree; only the path differs.
     */
    @FormUrlEncoded
    @POST("fetchOrderByIDForCourse")
    Call<SignUpAfterOtpResponse> fetchOrderByIDForCourse(@Field("order_id") String order_id, @Field("course_order_id") String course_order_id, @Field("production_or_development") String production_or_development);

    @FormUrlEncoded
    @POST("fetchOrderByIDForCourseCashFree")
    Call<SignUpAfterOtpResponse> fetchOrderByIDForCourseCashFree(@Field("order_id") String order_id, @Field("course_order_id") String course_order_id, @Field("production_or_development") String production_or_development);

    /**
     * user_fee_id comes before order_id here.
     */
    @FormUrlEncoded
    @POST("fetchOrderByIDForFee")
    Call<SignUpAfterOtpResponse> fetchOrderByIDForFee(@Field("user_fee_id") String user_fee_id, @Field("order_id") String order_id, @Field("production_or_development") String production_or_development);

    /**
     * Only test_order_id is sent.
     */
    @FormUrlEncoded
    @POST("fetchOrderByIDForTest")
    Call<SignUpAfterOtpResponse> fetchOrderByIDForTest(@Field("test_order_id") String test_order_id);

    /**
     * username is sent together with signature.
     */
    @FormUrlEncoded
    @POST("forgotPassword")
    Call<SignUpAfterOtpResponse> forgotPassword(@Field("username") String username, @Field("signature") String signature);

    /**
     * Sends mobile, country_code and client_id; the answer is ForgetUserResponse.
     */
    @FormUrlEncoded
    @POST("forgotUserName")
    Call<ForgetUserResponse> forgotUserName(@Field("mobile") String mobile, @Field("country_code") String country_code, @Field("client_id") String client_id);

    /**
     * Takes the same user_fee_id as fetchOrderByIDForFee.
     */
    @FormUrlEncoded
    @POST("generateTokenForFeeOrder")
    Call<SignUpAfterOtpResponse> generateTokenForFeeOrder(@Field("user_fee_id") String user_fee_id, @Field("client_user_id") String client_user_id, @Field("production_or_development") String production_or_development);

    /**
     * The path is sent as spelled. It carries createRazorpayCourseOrder's five fields, with
     * client_id first and production_or_development last.
     */
    @FormUrlEncoded
    @POST("genrateTokenForCourseOrder")
    Call<SignUpAfterOtpResponse> genrateTokenForCourseOrder(@Field("client_id") String client_id, @Field("course_id") String course_id, @Field("client_user_id") String client_user_id, @Field("coupon_id") String coupon_id, @Field("amount") String amount, @Field("currency_code") String currency_code, @Field("production_or_development") String production_or_development);

    /**
     * Only language_id is sent; the answer is SignUpResponse.
     */
    @FormUrlEncoded
    @POST("getActivityText")
    Call<SignUpResponse> getActivityText(@Field("language_id") String language_id);

    /**
     * Like getAllTestOfStudent, getHomeworkOfStudent and getAttachmentsOfStudent, it takes
     * client_user_id and token.
     */
    @FormUrlEncoded
    @POST("getAdaptiveHomeworkOfStudent")
    Call<ClassSubjectResponse> getAdaptiveHomeworkOfStudent(@Field("client_user_id") String client_user_id, @Field("token") String token);

    /**
     * client_user_id with client_id; the answer is InquiryFormResponse.
     */
    @FormUrlEncoded
    @POST("getAdmissionFormQuestions")
    Call<InquiryFormResponse> getAdmissionFormQuestions(@Field("client_user_id") String client_user_id, @Field("client_id") String client_id);

    /**
     * Sends client_client_id where getAdmissionFormQuestions sends client_id.
     */
    @FormUrlEncoded
    @POST("getAdmissionFormResponseOfSingleUser")
    Call<AdmissionFormResponseOfSingleUser> getAdmissionFormResponseOfSingleUser(@Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id);

    /**
     * The same as searchAdmissionsOfClient without search_text. page and limit are text, such as
     * "1" and "20".
     */
    @FormUrlEncoded
    @POST("getAdmissionsOfClient")
    Call<ClassSubjectResponse> getAdmissionsOfClient(@Field("client_id") String client_id, @Field("client_user_id") String client_user_id, @Field("sort_by") String sort_by, @Field("page") String page, @Field("limit") String limit);

    /**
     * Only client_client_id is sent.
     */
    @FormUrlEncoded
    @POST("getAllBatchesOfCoaching")
    Call<ClassSubjectResponse> getAllBatchesOfCoaching(@Field("client_client_id") String client_client_id);

    @POST("getAllClassesWithSubjects")
    Call<ClassSubjectResponse> getAllClassesWithSubjects();

    /**
     * is_admin is sent as text along with the token.
     */
    @FormUrlEncoded
    @POST("getAllNoticesOfUser")
    Call<ClassSubjectResponse> getAllNoticesOfUser(@Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("is_admin") String is_admin, @Field("token") String token);

    /**
     * Only student_id is sent.
     */
    @FormUrlEncoded
    @POST("getAllOfflineTestAnalysisOfStudent")
    Call<ClassSubjectResponse> getAllOfflineTestAnalysisOfStudent(@Field("student_id") String student_id);

    /**
     * first_name and last_name are sent along with the ids.
     */
    @FormUrlEncoded
    @POST("getAllScheduledClassesForTeacher")
    Call<SignUpAfterOtpResponse> getAllScheduledClassesForTeacher(@Field("client_user_id") String client_user_id, @Field("client_id") String client_id, @Field("is_admin") String is_admin, @Field("first_name") String first_name, @Field("last_name") String last_name);

    /**
     * The answer is StoryResponse.
     */
    @FormUrlEncoded
    @POST("getAllStatusForAUser")
    Call<StoryResponse> getAllStatusForAUser(@Field("client_user_id") String client_user_id, @Field("client_id") String client_id);

    /**
     * Seven fields, sending both batch_id and client_batch_id, plus search and paging text.
     */
    @FormUrlEncoded
    @POST("getAllStudentsNotInThisBatch")
    Call<ClassSubjectResponse> getAllStudentsNotInThisBatch(@Field("client_id") String client_id, @Field("batch_id") String batch_id, @Field("client_batch_id") String client_batch_id, @Field("token") String token, @Field("search_text") String search_text, @Field("page") String page, @Field("limit") String limit);

    /**
     * The same as getAllSubmittedHomeworkAnalysisOfStudent with current_batch_id added.
     */
    @FormUrlEncoded
    @POST("getAllSubmittedBatchHomeworkAnalysisOfStudent")
    Call<ClassSubjectResponse> getAllSubmittedBatchHomeworkAnalysisOfStudent(@Field("student_id") String student_id, @Field("current_batch_id") String current_batch_id);

    /**
     * The same as getAllSubmittedTestAnalysisOfStudent with current_batch_id added.
     */
    @FormUrlEncoded
    @POST("getAllSubmittedBatchTestAnalysisOfStudent")
    Call<ClassSubjectResponse> getAllSubmittedBatchTestAnalysisOfStudent(@Field("student_id") String student_id, @Field("current_batch_id") String current_batch_id);

    @FormUrlEncoded
    @POST("getAllSubmittedHomeworkAnalysisOfStudent")
    Call<ClassSubjectResponse> getAllSubmittedHomeworkAnalysisOfStudent(@Field("student_id") String student_id);

    @FormUrlEncoded
    @POST("getAllSubmittedTestAnalysisOfStudent")
    Call<ClassSubjectResponse> getAllSubmittedTestAnalysisOfStudent(@Field("student_id") String student_id);

    @FormUrlEncoded
    @POST("getAllTestOfStudent")
    Call<ClassSubjectResponse> getAllTestOfStudent(@Field("client_user_id") String client_user_id, @Field("token") String token);

    /**
     * An empty POST, like getAllClassesWithSubjects.
     */
    @POST("getAllVideos")
    Call<ClassSubjectResponse> getAllVideos();

    /**
     * The answer is AddTestSectionResponse, the type addTestSection also returns.
     */
    @FormUrlEncoded
    @POST("getAllViewersOfStatus")
    Call<AddTestSectionResponse> getAllViewersOfStatus(@Field("status_id") String status_id, @Field("current_client_user_id") String current_client_user_id);

    @FormUrlEncoded
    @POST("getAttachmentsOfStudent")
    Call<ClassSubjectResponse> getAttachmentsOfStudent(@Field("client_user_id") String client_user_id, @Field("token") String token);

    /**
     * The same six fields in the same order as getVideosUsingFilter.
     */
    @FormUrlEncoded
    @POST("getAttachmentsUsingFilter")
    Call<ClassSubjectResponse> getAttachmentsUsingFilter(@Field("client_id") String client_id, @Field("client_user_id") String client_user_id, @Field("is_admin") String is_admin, @Field("class_id") String class_id, @Field("client_batch_id") String client_batch_id, @Field("token") String token);

    /**
     * The answer is ResponsePreviousAttendance; the dated variant below adds a date.
     */
    @FormUrlEncoded
    @POST("getAttendanceOfBatch")
    Call<ResponsePreviousAttendance> getAttendanceOfBatch(@Field("client_batch_id") String client_batch_id);

    /**
     * date is text, so its format is up to the caller.
     */
    @FormUrlEncoded
    @POST("getAttendanceOfBatchOfDate")
    Call<ResponseDateAttendance> getAttendanceOfBatchOfDate(@Field("client_batch_id") String client_batch_id, @Field("date") String date);

    /**
     * stream_id and stream_type, as in the two deleteLiveStream endpoints.
     */
    @FormUrlEncoded
    @POST("getAttendanceOfStream")
    Call<ClassSubjectResponse> getAttendanceOfStream(@Field("stream_id") String stream_id, @Field("stream_type") String stream_type);

    /**
     * No fields, with SignUpResponse as the answer, like the bucket-configuration variant.
     */
    @POST("getAwsCredentials")
    Call<SignUpResponse> getAwsCredentials();

    @POST("getAwsCredentialsWithBucketConfiguration")
    Call<SignUpResponse> getAwsCredentialsWithBucketConfiguration();

    /**
     * student_id with current_batch_id, like the other batch analysis endpoints.
     */
    @FormUrlEncoded
    @POST("getBatchAttendanceAnalysisOfStudent")
    Call<ClassSubjectResponse> getBatchAttendanceAnalysisOfStudent(@Field("student_id") String student_id, @Field("current_batch_id") String current_batch_id);

    /**
     * The generic field name id is also used by getStatisticsOfCourse.
     */
    @FormUrlEncoded
    @POST("getBatchDetails")
    Call<SignUpAfterOtpResponse> getBatchDetails(@Field("id") String id);

    /**
     * BatchList is shared with getBatchesOfTeacher and getStudentsOfBatch.
     */
    @FormUrlEncoded
    @POST("getBatchesOfStudent")
    Call<BatchList> getBatchesOfStudent(@Field("student_id") String student_id);

    @FormUrlEncoded
    @POST("getBatchesOfTeacher")
    Call<BatchList> getBatchesOfTeacher(@Field("client_user_id") String client_user_id, @Field("token") String token);

    /**
     * client_client_id comes before client_user_id here.
     */
    @FormUrlEncoded
    @POST("getBatchInformationOfUser")
    Call<SignUpAfterOtpResponse> getBatchInformationOfUser(@Field("client_client_id") String client_client_id, @Field("client_user_id") String client_user_id, @Field("token") String token);

    @FormUrlEncoded
    @POST("getBatchOfflineAssignmentAnalysisOfStudent")
    Call<ClassSubjectResponse> getBatchOfflineAssignmentAnalysisOfStudent(@Field("student_id") String student_id, @Field("current_batch_id") String current_batch_id);

    /**
     * Only a url is sent; the answer is SignUpResponse.
     */
    @FormUrlEncoded
    @POST("getBucketAndPath")
    Call<SignUpResponse> getBucketAndPath(@Field("url") String url);

    /**
     * client_id comes first and production_or_development second, the reverse of
     * getRazorPayCredentials.
     */
    @FormUrlEncoded
    @POST("getCashFreeAccountDetails")
    Call<ResponseResult> getCashFreeAccountDetails(@Field("client_id") String client_id, @Field("production_or_development") String production_or_development);

    /**
     * class_id and subject_id go as two separate strings.
     */
    @FormUrlEncoded
    @POST("getChaptersOfClassSubject")
    Call<ClassSubjectResponse> getChaptersOfClassSubject(@Field("class_id") String class_id, @Field("subject_id") String subject_id);

    @FormUrlEncoded
    @POST("getChapterwiseAnalysisOfStudent")
    Call<ClassSubjectResponse> getChapterwiseAnalysisOfStudent(@Field("student_id") String student_id);

    @POST("getClasses")
    Call<ClassSubjectResponse> getClasses();

    /**
     * token comes first here, before client_user_id and client_id.
     */
    @FormUrlEncoded
    @POST("getClassesForHomeworkCreator")
    Call<ClassSubjectResponse> getClassesForHomeworkCreator(@Field("token") String token, @Field("client_user_id") String client_user_id, @Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("getClassSubjectOfCoaching")
    Call<ClassSubjectResponse> getClassSubjectOfCoaching(@Field("client_client_id") String client_client_id, @Field("token") String token);

    @FormUrlEncoded
    @POST("getClassSubjectOfTeacher")
    Call<ClassSubjectResponse> getClassSubjectOfTeacher(@Field("client_user_id") String client_user_id, @Field("token") String token);

    /**
     * Only client_user_id is sent, with no token.
     */
    @FormUrlEncoded
    @POST("getClassWithBatchesOfTeacher")
    Call<ClassSubjectResponse> getClassWithBatchesOfTeacher(@Field("client_user_id") String client_user_id);

    /**
     * page and limit follow the conversation id; getPostsOfConversation takes the same four
     * fields.
     */
    @FormUrlEncoded
    @POST("getChatsOfConversation")
    Call<ConversationResponse> getChatsOfConversation(@Field("client_user_id") String client_user_id, @Field("conversation_id") String conversation_id, @Field("page") String page, @Field("limit") String limit);

    /**
     * chat_id comes last, after page and limit.
     */
    @FormUrlEncoded
    @POST("getCommentsOfPost")
    Call<CommentReplyResponse> getCommentsOfPost(@Field("client_user_id") String client_user_id, @Field("page") String page, @Field("limit") String limit, @Field("chat_id") String chat_id);

    /**
     * Only stream_id is sent; the answer is AllChatResponse.
     */
    @FormUrlEncoded
    @POST("getCommentsOfYoutubeLiveStream")
    Call<AllChatResponse> getCommentsOfYoutubeLiveStream(@Field("stream_id") String stream_id);

    /**
     * Takes the same three fields as getConversationFiles and getConversationMedia, and all three
     * answer with MediaResponse.
     */
    @FormUrlEncoded
    @POST("getConversationAudioFiles")
    Call<MediaResponse> getConversationAudioFiles(@Field("conversation_id") String conversation_id, @Field("page") String page, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("getConversationDetails")
    Call<SignUpResponse> getConversationDetails(@Field("conversation_id") String conversation_id, @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getConversationFiles")
    Call<MediaResponse> getConversationFiles(@Field("conversation_id") String conversation_id, @Field("page") String page, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("getConversationMedia")
    Call<MediaResponse> getConversationMedia(@Field("conversation_id") String conversation_id, @Field("page") String page, @Field("limit") String limit);

    /**
     * The answer is CourseChatResponse.
     */
    @FormUrlEncoded
    @POST("getConversationOfCourse")
    Call<CourseChatResponse> getConversationOfCourse(@Field("course_id") String course_id, @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getConversationsOfUser")
    Call<ChatListResponse> getConversationsOfUser(@Field("client_user_id") String client_user_id);

    /**
     * Uses client_client_id, while getCouponsOfCoaching uses client_id.
     */
    @FormUrlEncoded
    @POST("getCouponInformation")
    Call<CourseCouponDetailResponse> getCouponInformation(@Field("client_client_id") String client_client_id, @Field("coupon_id") String coupon_id);

    /**
     * FragmentCoupons calls this on every resume and treats a null result as no data. The result
     * is a list of coupons.
     */
    @FormUrlEncoded
    @POST("getCouponsOfCoaching")
    Call<CouponListResponse> getCouponsOfCoaching(@Field("client_id") String client_id);

    /**
     * The course editor sends the "client_client_id" preference as client_id. It reads sections,
     * description, prices, tags and regional prices from the result, and a null result means no
     * data.
     */
    @FormUrlEncoded
    @POST("getCourseDetailsStudent")
    Call<CourseDetailResponse> getCourseDetailsStudent(@Field("course_id") String course_id, @Field("client_id") String client_id, @Field("client_user_id") String client_user_id);

    /**
     * The same six fields as getPublishedCoursesOfCoaching3; searchInCourses2 adds search_text
     * before page.
     */
    @FormUrlEncoded
    @POST("getCoursesOfCoachingLatest3")
    Call<TeacherCourseListResponse> getCoursesOfCoachingLatest3(@Field("client_id") String client_id, @Field("client_user_id") String client_user_id, @Field("is_admin") String is_admin, @Field("page") String page, @Field("limit") String limit, @Field("sort_by") String sort_by);

    @FormUrlEncoded
    @POST("getCoursesOfStudent")
    Call<StudentCourseListResponse> getCoursesOfStudent(@Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getCRMUsersUsingFilter")
    Call<ClassSubjectResponse> getCRMUsersUsingFilter(@Field("client_id") String client_id, @Field("class_id") String class_id, @Field("client_batch_id") String client_batch_id, @Field("token") String token);

    /**
     * key, part and id go as three plain strings; the answer is ResponseYouTubeDetails.
     */
    @FormUrlEncoded
    @POST("getDetailOfVideo")
    Call<ResponseYouTubeDetails> getDetailOfVideo(@Field("key") String key, @Field("part") String part, @Field("id") String id);

    @POST("getDynamicCards")
    Call<DynamicCardResponse> getDynamicCards();

    @FormUrlEncoded
    @POST("getFeeDataForBatch")
    Call<ClassSubjectResponse> getFeeDataForBatch(@Field("client_batch_id") String client_batch_id);

    @FormUrlEncoded
    @POST("getFeeDataOfBatches")
    Call<ClassSubjectResponse> getFeeDataOfBatches(@Field("client_client_id") String client_client_id);

    /**
     * from and to are text, so their format is up to the caller.
     */
    @FormUrlEncoded
    @POST("getFeeDataOfUsersOfBatch")
    Call<ClassSubjectResponse> getFeeDataOfUsersOfBatch(@Field("client_batch_id") String client_batch_id, @Field("from") String from, @Field("to") String to);

    @FormUrlEncoded
    @POST("getFeesOfUser")
    Call<ClassSubjectResponse> getFeesOfUser(@Field("client_user_id") String client_user_id);

    @POST("getFeeTags")
    Call<ClassSubjectResponse> getFeeTags();

    /**
     * getFilters and getFiltersForCRM take the same single client_id, and both answer with
     * SignUpResponse.
     */
    @FormUrlEncoded
    @POST("getFilters")
    Call<SignUpResponse> getFilters(@Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("getFiltersForCRM")
    Call<SignUpResponse> getFiltersForCRM(@Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("getFoldersAndFilesForStudent")
    Call<SignUpAfterOtpResponse> getFoldersAndFilesForStudent(@Field("client_user_id") String client_user_id, @Field("client_id") String client_id, @Field("token") String token);

    /**
     * ActivityFileFolder sends its "category_id" extra as current_folder_id. It reads the "files"
     * entry of the result after checking session status and success.
     */
    @FormUrlEncoded
    @POST("getFoldersAndFilesOfFolder2")
    Call<SignUpAfterOtpResponse> getFoldersAndFilesOfFolder2(@Field("current_folder_id") String current_folder_id, @Field("client_id") String client_id, @Field("role_role_id") String role_role_id, @Field("token") String token);

    @POST("getGCPCredentials")
    Call<SignUpResponse> getGCPCredentials();

    @FormUrlEncoded
    @POST("getHomeworkOfStudent")
    Call<ClassSubjectResponse> getHomeworkOfStudent(@Field("client_user_id") String client_user_id, @Field("token") String token);

    /**
     * The same fields as getAdmissionsOfClient; searchInquiriesOfClient adds search_text.
     */
    @FormUrlEncoded
    @POST("getInquiriesOfClient")
    Call<ClassSubjectResponse> getInquiriesOfClient(@Field("client_id") String client_id, @Field("client_user_id") String client_user_id, @Field("sort_by") String sort_by, @Field("page") String page, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("getInquiryAndAdmissionDetailsOfClient")
    Call<SignUpAfterOtpResponse> getInquiryAndAdmissionDetailsOfClient(@Field("client_client_id") String client_client_id);

    @POST("getLanguages")
    Call<ClassSubjectResponse> getLanguages();

    /**
     * Like getOfflineTestsOfClass, with client_batch_id in place of class_id.
     */
    @FormUrlEncoded
    @POST("getOfflineTestsOfBatch")
    Call<ClassSubjectResponse> getOfflineTestsOfBatch(@Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("is_admin") String is_admin, @Field("client_batch_id") String client_batch_id);

    @FormUrlEncoded
    @POST("getOfflineTestsOfClass")
    Call<ClassSubjectResponse> getOfflineTestsOfClass(@Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("is_admin") String is_admin, @Field("class_id") String class_id);

    /**
     * Nine fields: both batch and class ids, a token, and search and paging text.
     */
    @FormUrlEncoded
    @POST("getOrSearchOfflineTestsUsingFilter")
    Call<ClassSubjectResponse> getOrSearchOfflineTestsUsingFilter(@Field("client_user_id") String client_user_id, @Field("client_id") String client_id, @Field("is_admin") String is_admin, @Field("client_batch_id") String client_batch_id, @Field("class_id") String class_id, @Field("token") String token, @Field("search_text") String search_text, @Field("page") String page, @Field("limit") String limit);

    // the offline test screens (ActivityAddOfflineAssignment, ActivityOfflineAssignmentStudents, ActivityNotifyOfflineAssignments)
    @FormUrlEncoded
    @POST("addOfflineTest")
    Call<SignUpAfterOtpResponse> addOfflineTest(@Field("client_user_id") String client_user_id, @Field("client_id") String client_id, @Field("test_name") String test_name, @Field("total_marks") String total_marks, @Field("test_date") String test_date, @Field("test_details") String test_details, @Field("batch_array") String batch_array);

    /**
     * offline_test_id is sent with the token.
     */
    @FormUrlEncoded
    @POST("getStudentsOfOfflineTest")
    Call<ClassSubjectResponse> getStudentsOfOfflineTest(@Field("offline_test_id") String offline_test_id, @Field("token") String token);

    /**
     * students is a single string.
     */
    @FormUrlEncoded
    @POST("updateOfflineTestMarks")
    Call<SignUpAfterOtpResponse> updateOfflineTestMarks(@Field("offline_test_id") String offline_test_id, @Field("students") String students);

    /**
     * The same as updateOfflineTestMarks plus client_user_id.
     */
    @FormUrlEncoded
    @POST("sendOfflineTestResult")
    Call<SignUpAfterOtpResponse> sendOfflineTestResult(@Field("offline_test_id") String offline_test_id, @Field("students") String students, @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getOverallAnalysisOfStudent")
    Call<SignUpResponse> getOverallAnalysisOfStudent(@Field("student_id") String student_id, @Field("token") String token);

    /**
     * The answer is ResponseStudentsCorner.
     */
    @FormUrlEncoded
    @POST("getPaperCategory")
    Call<ResponseStudentsCorner> getPaperCategory(@Field("client_user_id") String client_user_id, @Field("token") String token);

    /**
     * has_class is sent as text.
     */
    @FormUrlEncoded
    @POST("getPapers")
    Call<SamplePaperResponse> getPapers(@Field("paper_type_id") String paper_type_id, @Field("class_id") String class_id, @Field("client_user_id") String client_user_id, @Field("has_class") String has_class);

    @FormUrlEncoded
    @POST("getPostDetails")
    Call<PostDetailResponse> getPostDetails(@Field("client_user_id") String client_user_id, @Field("chat_id") String chat_id, @Field("conversation_id") String conversation_id);

    @FormUrlEncoded
    @POST("getPostsOfConversation")
    Call<PostConversationResponse> getPostsOfConversation(@Field("client_user_id") String client_user_id, @Field("conversation_id") String conversation_id, @Field("page") String page, @Field("limit") String limit);

    /**
     * client_id comes before client_user_id, and is_admin comes last.
     */
    @FormUrlEncoded
    @POST("getPrimaryFoldersAndFiles2")
    Call<SignUpAfterOtpResponse> getPrimaryFoldersAndFiles2(@Field("client_id") String client_id, @Field("client_user_id") String client_user_id, @Field("token") String token, @Field("is_admin") String is_admin);

    /**
     * Only client_client_id is sent.
     */
    @FormUrlEncoded
    @POST("getPublicTestAnalysisUsingFilter")
    Call<ClassSubjectResponse> getPublicTestAnalysisUsingFilter(@Field("client_client_id") String client_client_id);

    @FormUrlEncoded
    @POST("getClientAd")
    Call<SignUpAfterOtpResponse> getClientAd(@Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("getPublicTestsOfCoaching")
    Call<ClassSubjectResponse> getPublicTestsOfCoaching(@Field("client_id") String client_id);

    /**
     * The same six fields as getCoursesOfCoachingLatest3.
     */
    @FormUrlEncoded
    @POST("getPublishedCoursesOfCoaching3")
    Call<TeacherCourseListResponse> getPublishedCoursesOfCoaching3(@Field("client_id") String client_id, @Field("client_user_id") String client_user_id, @Field("is_admin") String is_admin, @Field("page") String page, @Field("limit") String limit, @Field("sort_by") String sort_by);

    /**
     * Only client_id is sent; the answer is StudentCourseListResponse.
     */
    @FormUrlEncoded
    @POST("getPublishedCoursesOfCoachingStudent")
    Call<StudentCourseListResponse> getPublishedCoursesOfCoachingStudent(@Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("getQuestionsOfChapters")
    Call<ClassSubjectResponse> getQuestionsOfChapters(@Field("chapter_id") String chapter_id);

    /**
     * production_or_development comes first, then client_id.
     */
    @FormUrlEncoded
    @POST("getRazorPayCredentials")
    Call<RazorPayCredentialResponse> getRazorPayCredentials(@Field("production_or_development") String production_or_development, @Field("client_id") String client_id);

    /**
     * Like getRecentData without the token.
     */
    @FormUrlEncoded
    @POST("getRecentCourses")
    Call<RecentCourseResponse> getRecentCourses(@Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("is_admin") String is_admin);

    @FormUrlEncoded
    @POST("getRecentData")
    Call<SignUpAfterOtpResponse> getRecentData(@Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("is_admin") String is_admin, @Field("token") String token);

    /**
     * LiveTestResponse is also returned by getRecentTestOfStudent.
     */
    @FormUrlEncoded
    @POST("getRecentHomeworkOfStudent")
    Call<LiveTestResponse> getRecentHomeworkOfStudent(@Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getRecentOneTimePlansOfUser")
    Call<ClassSubjectResponse> getRecentOneTimePlansOfUser(@Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getRecentPlansOfUser")
    Call<ClassSubjectResponse> getRecentPlansOfUser(@Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getRecentTestOfStudent")
    Call<LiveTestResponse> getRecentTestOfStudent(@Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getRecordedLiveStreamOfCoachingLatest")
    Call<ClassSubjectResponse> getRecordedLiveStreamOfCoachingLatest(@Field("client_user_id") String client_user_id, @Field("client_id") String client_id, @Field("is_admin") String is_admin);

    /**
     * parent_comment_id is the field addCommentToPost sends.
     */
    @FormUrlEncoded
    @POST("getRepliesOfComment")
    Call<CommentReplyResponse> getRepliesOfComment(@Field("client_user_id") String client_user_id, @Field("parent_comment_id") String parent_comment_id);

    @FormUrlEncoded
    @POST("getReviewsOfCourse")
    Call<ReviewResponse> getReviewsOfCourse(@Field("course_id") String course_id);

    /**
     * Sends client_client_id, while the filter variants send client_id and a token.
     */
    @FormUrlEncoded
    @POST("getSavedHomeworksOfClass")
    Call<ClassSubjectResponse> getSavedHomeworksOfClass(@Field("client_user_id") String client_user_id, @Field("is_admin") String is_admin, @Field("client_client_id") String client_client_id, @Field("class_id") String class_id);

    @FormUrlEncoded
    @POST("getSavedHomeworksUsingFilters")
    Call<ClassSubjectResponse> getSavedHomeworksUsingFilters(@Field("client_user_id") String client_user_id, @Field("is_admin") String is_admin, @Field("client_id") String client_id, @Field("class_id") String class_id, @Field("token") String token);

    /**
     * The filter variant with language_type added before the token.
     */
    @FormUrlEncoded
    @POST("getSavedHomeworksUsingLanguage")
    Call<ClassSubjectResponse> getSavedHomeworksUsingLanguage(@Field("client_user_id") String client_user_id, @Field("is_admin") String is_admin, @Field("client_id") String client_id, @Field("class_id") String class_id, @Field("language_type") String language_type, @Field("token") String token);

    @FormUrlEncoded
    @POST("getScoresOfTest")
    Call<ClassSubjectResponse> getScoresOfTest(@Field("test_id") String test_id);

    /**
     * Gets ContentResponse for one section; getSectionContentStudent returns the same type by
     * course and user.
     */
    @FormUrlEncoded
    @POST("getSectionContent")
    Call<ContentResponse> getSectionContent(@Field("section_id") String section_id);

    @FormUrlEncoded
    @POST("getSectionContentStudent")
    Call<ContentResponse> getSectionContentStudent(@Field("course_id") String course_id, @Field("client_user_id") String client_user_id);

    /**
     * Seven fields. Variant 2 adds page and limit, searchInSentAssignments adds search_text, page
     * and limit, and the language variant adds language_type before the token.
     */
    @FormUrlEncoded
    @POST("getSentAssignmentsUsingFilter")
    Call<ClassSubjectResponse> getSentAssignmentsUsingFilter(@Field("client_user_id") String client_user_id, @Field("class_id") String class_id, @Field("client_batch_id") String client_batch_id, @Field("is_admin") String is_admin, @Field("client_id") String client_id, @Field("type") String type, @Field("token") String token);

    @FormUrlEncoded
    @POST("getSentAssignmentsUsingFilter2")
    Call<ClassSubjectResponse> getSentAssignmentsUsingFilter2(@Field("client_user_id") String client_user_id, @Field("class_id") String class_id, @Field("client_batch_id") String client_batch_id, @Field("is_admin") String is_admin, @Field("client_id") String client_id, @Field("type") String type, @Field("token") String token, @Field("page") String page, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("getSentAssignmentsUsingLanguage")
    Call<ClassSubjectResponse> getSentAssignmentsUsingLanguage(@Field("client_user_id") String client_user_id, @Field("class_id") String class_id, @Field("client_batch_id") String client_batch_id, @Field("is_admin") String is_admin, @Field("client_id") String client_id, @Field("type") String type, @Field("language_type") String language_type, @Field("token") String token);

    @FormUrlEncoded
    @POST("getSentHomeworksOfBatchByTeacher")
    Call<ClassSubjectResponse> getSentHomeworksOfBatchByTeacher(@Field("client_user_id") String client_user_id, @Field("client_batch_id") String client_batch_id, @Field("is_admin") String is_admin, @Field("client_client_id") String client_client_id, @Field("assignment_type") String assignment_type);

    @FormUrlEncoded
    @POST("getSentHomeworksOfClassByTeacher")
    Call<ClassSubjectResponse> getSentHomeworksOfClassByTeacher(@Field("client_user_id") String client_user_id, @Field("class_id") String class_id, @Field("is_admin") String is_admin, @Field("client_client_id") String client_client_id, @Field("assignment_type") String assignment_type);

    /**
     * The generic field id is also used by getBatchDetails.
     */
    @FormUrlEncoded
    @POST("getStatisticsOfCourse")
    Call<StatisticsCourseResponse> getStatisticsOfCourse(@Field("id") String id);

    @FormUrlEncoded
    @POST("getStudentsOfBatch")
    Call<BatchList> getStudentsOfBatch(@Field("client_batch_id") String client_batch_id);

    @FormUrlEncoded
    @POST("getSubjectsOfClass")
    Call<ClassSubjectResponse> getSubjectsOfClass(@Field("class_id") String class_id);

    @FormUrlEncoded
    @POST("getSubscribedCoursesOfStudent")
    Call<StudentCourseListResponse> getSubscribedCoursesOfStudent(@Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getTestAvailability")
    Call<SignUpAfterOtpResponse> getTestAvailability(@Field("test_id") String test_id);

    /**
     * The same field and response type as getTestQuestionsForHomeWorkCreator. The subject-wise
     * variant answers with SignUpAfterOtpResponse instead.
     */
    @FormUrlEncoded
    @POST("getTestQuestions")
    Call<TestQuestionResponse> getTestQuestions(@Field("test_id") String test_id);

    @FormUrlEncoded
    @POST("getTestQuestionsForHomeWorkCreator")
    Call<TestQuestionResponse> getTestQuestionsForHomeWorkCreator(@Field("test_id") String test_id);

    @FormUrlEncoded
    @POST("getTestQuestionsSubjectWiseForHomeWorkCreator")
    Call<SignUpAfterOtpResponse> getTestQuestionsSubjectWiseForHomeWorkCreator(@Field("test_id") String test_id);

    /**
     * is_paid and amount are sent as text.
     */
    @FormUrlEncoded
    @POST("getTestStatusForStudent")
    Call<SignUpAfterOtpResponse> getTestStatusForStudent(@Field("test_id") String test_id, @Field("client_user_id") String client_user_id, @Field("is_paid") String is_paid, @Field("amount") String amount, @Field("production_or_development") String production_or_development);

    /**
     * No fields are sent; the answer is SignUpAfterOtpResponse.
     */
    @POST("getTimeStamp")
    Call<SignUpAfterOtpResponse> getTimeStamp();

    @FormUrlEncoded
    @POST("getUsersOfCoaching")
    Call<ClassSubjectResponse> getUsersOfCoaching(@Field("client_client_id") String client_client_id, @Field("token") String token);

    /**
     * contact_list_string holds the whole contact list in one string.
     */
    @FormUrlEncoded
    @POST("getUsersOfContact")
    Call<ClassSubjectResponse> getUsersOfContact(@Field("client_client_id") String client_client_id, @Field("contact_list_string") String contact_list_string);

    @FormUrlEncoded
    @POST("getVideoAnalysis")
    Call<ClassSubjectResponse> getVideoAnalysis(@Field("video_id_database") String video_id_database);

    /**
     * The same fields as getAttachmentsUsingFilter.
     */
    @FormUrlEncoded
    @POST("getVideosUsingFilter")
    Call<ClassSubjectResponse> getVideosUsingFilter(@Field("client_id") String client_id, @Field("client_user_id") String client_user_id, @Field("is_admin") String is_admin, @Field("class_id") String class_id, @Field("client_batch_id") String client_batch_id, @Field("token") String token);

    @FormUrlEncoded
    @POST("joinLiveStream")
    Call<SignUpAfterOtpResponse> joinLiveStream(@Field("stream_id") String stream_id);

    /**
     * username, password and client_id go in the form body, not in the URL.
     */
    @FormUrlEncoded
    @POST("logInUser")
    Call<SignUpAfterOtpResponse> logInUser(@Field("username") String username, @Field("password") String password, @Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("logoutUser")
    Call<SignUpAfterOtpResponse> logoutUser(@Field("client_user_id") String client_user_id, @Field("token") String token);

    @FormUrlEncoded
    @POST("makeStudentActiveInactiveInBatch")
    Call<SignUpAfterOtpResponse> makeStudentActiveInactiveInBatch(@Field("client_batch_id") String client_batch_id, @Field("client_user_id") String client_user_id, @Field("status") String status);

    /**
     * Six fields, with user_id, sender_id and receiver_id as separate values.
     */
    @FormUrlEncoded
    @POST("notifyStudentForFee")
    Call<SignUpAfterOtpResponse> notifyStudentForFee(@Field("user_id") String user_id, @Field("title") String title, @Field("topic") String topic, @Field("sender_id") String sender_id, @Field("client_id") String client_id, @Field("receiver_id") String receiver_id);

    /**
     * SaveDraftResponse is shared with usernameCheck.
     */
    @FormUrlEncoded
    @POST("pinCheck")
    Call<SaveDraftResponse> pinCheck(@Field("pin") String pin, @Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("removeStudentFromAllBatch")
    Call<ClassSubjectResponse> removeStudentFromAllBatch(@Field("client_user_id") String client_user_id, @Field("client_id") String client_id);

    /**
     * Sends contact_number, country_code, email and client_id; the answer is LoginNumberResponse.
     */
    @FormUrlEncoded
    @POST("resendOtp")
    Call<LoginNumberResponse> resendOtp(@Field("contact_number") String contact_number, @Field("country_code") String country_code, @Field("email") String email, @Field("client_id") String client_id);

    /**
     * plan_array and one_time_array are single strings, and created_by is separate from
     * client_user_id.
     */
    @FormUrlEncoded
    @POST("saveFeePlanOfUser")
    Call<SignUpAfterOtpResponse> saveFeePlanOfUser(@Field("client_user_id") String client_user_id, @Field("created_by") String created_by, @Field("plan_type") String plan_type, @Field("plan_array") String plan_array, @Field("one_time_array") String one_time_array);

    /**
     * Eight fields, including a generic id and frequency sent as text.
     */
    @FormUrlEncoded
    @POST("scheduleLiveClass")
    Call<SignUpAfterOtpResponse> scheduleLiveClass(@Field("user_id") String user_id, @Field("time") String time, @Field("topic") String topic, @Field("id_array") String id_array, @Field("frequency") String frequency, @Field("id") String id, @Field("name") String name, @Field("client_client_id") String client_client_id);

    @FormUrlEncoded
    @POST("searchAdmissionsOfClient")
    Call<ClassSubjectResponse> searchAdmissionsOfClient(@Field("client_id") String client_id, @Field("client_user_id") String client_user_id, @Field("sort_by") String sort_by, @Field("search_text") String search_text, @Field("page") String page, @Field("limit") String limit);

    /**
     * search_text sits between is_admin and page.
     */
    @FormUrlEncoded
    @POST("searchInCourses2")
    Call<TeacherCourseListResponse> searchInCourses2(@Field("client_id") String client_id, @Field("client_user_id") String client_user_id, @Field("is_admin") String is_admin, @Field("search_text") String search_text, @Field("page") String page, @Field("limit") String limit, @Field("sort_by") String sort_by);

    @FormUrlEncoded
    @POST("searchInPublishedCourses2")
    Call<TeacherCourseListResponse> searchInPublishedCourses2(@Field("client_id") String client_id, @Field("client_user_id") String client_user_id, @Field("is_admin") String is_admin, @Field("search_text") String search_text, @Field("page") String page, @Field("limit") String limit, @Field("sort_by") String sort_by);

    @FormUrlEncoded
    @POST("searchInquiriesOfClient")
    Call<ClassSubjectResponse> searchInquiriesOfClient(@Field("client_id") String client_id, @Field("client_user_id") String client_user_id, @Field("sort_by") String sort_by, @Field("search_text") String search_text, @Field("page") String page, @Field("limit") String limit);

    /**
     * Ten fields in a fixed order.
     */
    @FormUrlEncoded
    @POST("searchInSentAssignments")
    Call<ClassSubjectResponse> searchInSentAssignments(@Field("client_user_id") String client_user_id, @Field("class_id") String class_id, @Field("client_batch_id") String client_batch_id, @Field("is_admin") String is_admin, @Field("client_id") String client_id, @Field("type") String type, @Field("token") String token, @Field("search_text") String search_text, @Field("page") String page, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("sendAttendanceMessageToParent")
    Call<ClassSubjectResponse> sendAttendanceMessageToParent(@Field("attendance_message") String attendance_message, @Field("student_array") String student_array, @Field("company_name") String company_name, @Field("client_id") String client_id, @Field("teacher_status") String teacher_status);

    /**
     * users and topics each go as a single string.
     */
    @FormUrlEncoded
    @POST("sendLoginNotification")
    Call<SignUpAfterOtpResponse> sendLoginNotification(@Field("message") String message, @Field("title") String title, @Field("notification_type") String notification_type, @Field("users") String users, @Field("topics") String topics, @Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("token") String token);

    @FormUrlEncoded
    @POST("sendMessage")
    Call<ClassSubjectResponse> sendMessage(@Field("message") String message, @Field("contact_array") String contact_array);

    /**
     * Answered with ClassSubjectResponse. sendNoticeToBatchesLatest answers with
     * SignUpAfterOtpResponse and sends title, client_user_id and production_or_development in
     * place of app_name and name.
     */
    @FormUrlEncoded
    @POST("sendNoticeMessageToBatchesLatest")
    Call<ClassSubjectResponse> sendNoticeMessageToBatchesLatest(@Field("notice_message") String notice_message, @Field("user_type") String user_type, @Field("batch_array") String batch_array, @Field("client_client_id") String client_client_id, @Field("app_name") String app_name, @Field("name") String name);

    @FormUrlEncoded
    @POST("sendNoticeToBatchesLatest")
    Call<SignUpAfterOtpResponse> sendNoticeToBatchesLatest(@Field("notice_message") String notice_message, @Field("title") String title, @Field("user_type") String user_type, @Field("batch_array") String batch_array, @Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("production_or_development") String production_or_development);

    /**
     * The batch message variant without batch_array.
     */
    @FormUrlEncoded
    @POST("sendNoticeMessageToEveryoneLatest")
    Call<ClassSubjectResponse> sendNoticeMessageToEveryoneLatest(@Field("notice_message") String notice_message, @Field("user_type") String user_type, @Field("client_client_id") String client_client_id, @Field("app_name") String app_name, @Field("name") String name);

    @FormUrlEncoded
    @POST("sendNoticeToEveryoneLatest")
    Call<SignUpAfterOtpResponse> sendNoticeToEveryoneLatest(@Field("notice_message") String notice_message, @Field("title") String title, @Field("user_type") String user_type, @Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("production_or_development") String production_or_development);

    /**
     * Sends title where sendNotificationForUser sends category, and batch_id_array where it sends
     * student_ids.
     */
    @FormUrlEncoded
    @POST("sendNotificationForBatch")
    Call<ClassSubjectResponse> sendNotificationForBatch(@Field("message") String message, @Field("title") String title, @Field("notification_type") String notification_type, @Field("batch_id_array") String batch_id_array, @Field("topic_array") String topic_array, @Field("client_client_id") String client_client_id, @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("sendNotificationForUser")
    Call<ClassSubjectResponse> sendNotificationForUser(@Field("message") String message, @Field("category") String category, @Field("notification_type") String notification_type, @Field("student_ids") String student_ids, @Field("topic_array") String topic_array, @Field("client_client_id") String client_client_id, @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("sendOTPForCreatePassword")
    Call<SignUpAfterOtpResponse> sendOTPForCreatePassword(@Field("user_id") String user_id, @Field("mobile") String mobile, @Field("country_code") String country_code);

    @FormUrlEncoded
    @POST("sendReportsToParent")
    Call<ClassSubjectResponse> sendReportsToParent(@Field("app_name") String app_name, @Field("test_name") String test_name, @Field("students") String students, @Field("total_questions") String total_questions, @Field("message") String message);

    /**
     * The second batch field is named unselected_batch, in the singular, and is sent as written.
     */
    @FormUrlEncoded
    @POST("shareRecordedStream")
    Call<ClassSubjectResponse> shareRecordedStream(@Field("stream_name") String stream_name, @Field("selected_batches") String selected_batches, @Field("unselected_batch") String unselected_batch, @Field("client_user_id") String client_user_id, @Field("created_at") String created_at);

    @FormUrlEncoded
    @POST("signupAfterOtp")
    Call<SignUpAfterOtpResponse> signupAfterOtp(@Field("username") String username, @Field("password") String password, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("signupByPin")
    Call<SignUpResponse> signupByPin(@Field("pin") String pin, @Field("client_id") String client_id, @Field("signature") String signature);

    /**
     * Adds room_name and contact to the usual stream fields.
     */
    @FormUrlEncoded
    @POST("startAlphaStream")
    Call<SignUpAfterOtpResponse> startAlphaStream(@Field("room_name") String room_name, @Field("stream_id") String stream_id, @Field("client_user_id") String client_user_id, @Field("name") String name, @Field("contact") String contact, @Field("client_client_id") String client_client_id);

    @FormUrlEncoded
    @POST("startBetaStream")
    Call<SignUpAfterOtpResponse> startBetaStream(@Field("stream_id") String stream_id, @Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id);

    /**
     * The same five fields as startYoutubeStream.
     */
    @FormUrlEncoded
    @POST("startGoogleStream")
    Call<MeetResponse> startGoogleStream(@Field("stream_id") String stream_id, @Field("meeting_id") String meeting_id, @Field("client_user_id") String client_user_id, @Field("name") String name, @Field("client_client_id") String client_client_id);

    /**
     * The same six fields as addGoogleMeeting, but answered with a raw Map.
     */
    @FormUrlEncoded
    @POST("startInstantYoutubeStream")
    Call<Map> startInstantYoutubeStream(@Field("duration") String duration, @Field("meetcode") String meetcode, @Field("id_array") String id_array, @Field("client_user_id") String client_user_id, @Field("client_client_id") String client_client_id, @Field("name") String name);

    @FormUrlEncoded
    @POST("startYoutubeStream")
    Call<MeetResponse> startYoutubeStream(@Field("stream_id") String stream_id, @Field("meeting_id") String meeting_id, @Field("client_user_id") String client_user_id, @Field("name") String name, @Field("client_client_id") String client_client_id);

    /**
     * passcode is the third field.
     */
    @FormUrlEncoded
    @POST("startZoomStream")
    Call<ZoomMeetingResponse> startZoomStream(@Field("stream_id") String stream_id, @Field("meeting_id") String meeting_id, @Field("passcode") String passcode, @Field("client_user_id") String client_user_id, @Field("name") String name, @Field("client_client_id") String client_client_id);

    /**
     * final_json goes as one string.
     */
    @FormUrlEncoded
    @POST("studentTestActivity")
    Call<SignUpAfterOtpResponse> studentTestActivity(@Field("client_user_id") String client_user_id, @Field("test_id") String test_id, @Field("final_json") String final_json);

    /**
     * Call<Void> discards the body, so a caller can judge success only by the HTTP status.
     */
    @FormUrlEncoded
    @POST("submitAdmissionFormLatest")
    Call<Void> submitAdmissionFormLatest(@Field("user_id") String user_id, @Field("client_id") String client_id, @Field("mobile_number") String mobile_number, @Field("answers") String answers, @Field("first_name") String first_name, @Field("last_name") String last_name, @Field("profile_image_url") String profile_image_url, @Field("parent_name") String parent_name, @Field("parent_contact") String parent_contact, @Field("auto_approval") String auto_approval, @Field("client_user_id") String client_user_id);

    /**
     * attendance_array goes as one string.
     */
    @FormUrlEncoded
    @POST("submitOrUpdateAttendance")
    Call<SignUpAfterOtpResponse> submitOrUpdateAttendance(@Field("attendance_array") String attendance_array, @Field("client_batch_id") String client_batch_id, @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("submitPaperActivity")
    Call<ClassSubjectResponse> submitPaperActivity(@Field("client_user_id") String client_user_id, @Field("paper_type_id") String paper_type_id);

    /**
     * The same three fields as updateTestStatus.
     */
    @FormUrlEncoded
    @POST("submitTest")
    Call<SignUpAfterOtpResponse> submitTest(@Field("client_user_id") String client_user_id, @Field("test_id") String test_id, @Field("status") String status);

    /**
     * coupon_id is sent along with the course and user.
     */
    @FormUrlEncoded
    @POST("subscribeStudentToCourse")
    Call<SuccessResponse> subscribeStudentToCourse(@Field("course_id") String course_id, @Field("client_user_id") String client_user_id, @Field("coupon_id") String coupon_id);

    /**
     * The three settings are sent as text.
     */
    @FormUrlEncoded
    @POST("updateConversationSettings")
    Call<SuccessResponse> updateConversationSettings(@Field("conversation_id") String conversation_id, @Field("client_user_id") String client_user_id, @Field("can_student_message") String can_student_message, @Field("can_student_post") String can_student_post, @Field("notification") String notification);

    /**
     * finished_time and total_time are sent as text.
     */
    @FormUrlEncoded
    @POST("updateCourseContentViewStatus")
    Call<SuccessResponse> updateCourseContentViewStatus(@Field("section_has_file_id") String section_has_file_id, @Field("finished_time") String finished_time, @Field("total_time") String total_time, @Field("client_user_id") String client_user_id);

    /**
     * The course editor sends both tag lists and deleted_tags as Gson JSON arrays, regional_prices
     * as the stored "price_list" string, and course_status as "" or "Published". It accepts only
     * success 1.
     */
    @FormUrlEncoded
    @POST("updateCourseInfo")
    Call<SuccessResponse> updateCourseInfo(@Field("course_id") String course_id, @Field("course_description") String course_description, @Field("course_price") String course_price, @Field("discount_price") String discount_price, @Field("tag_array") String tag_array, @Field("pre_requisite_array") String pre_requisite_array, @Field("deleted_tags") String deleted_tags, @Field("regional_prices") String regional_prices, @Field("course_status") String course_status);

    @FormUrlEncoded
    @POST("updateEmailOfUser")
    Call<ClassSubjectResponse> updateEmailOfUser(@Field("email") String email, @Field("user_id") String user_id);

    /**
     * One string field; the answer is a raw Map.
     */
    @FormUrlEncoded
    @POST("updateMarksAndSectionsOfQuestionsInTest")
    Call<Map> updateMarksAndSectionsOfQuestionsInTest(@Field("test_marks_array_question_wise") String test_marks_array_question_wise);

    @FormUrlEncoded
    @POST("updateStatusViewState")
    Call<SuccessResponse> updateStatusViewState(@Field("status_id") String status_id, @Field("current_client_user_id") String current_client_user_id);

    @FormUrlEncoded
    @POST("updateTestStatus")
    Call<SignUpAfterOtpResponse> updateTestStatus(@Field("client_user_id") String client_user_id, @Field("test_id") String test_id, @Field("status") String status);

    @FormUrlEncoded
    @POST("usernameCheck")
    Call<SaveDraftResponse> usernameCheck(@Field("username") String username);

    /**
     * Answered with VerifyOTPResponse. VerifyOtpResponse, returned by verifyOtpWithNumberLatest,
     * is a different type whose name differs only in letter case.
     */
    @FormUrlEncoded
    @POST("verifyOTP")
    Call<VerifyOTPResponse> verifyOTP(@Field("contact_number") String contact_number, @Field("otp") String otp, @Field("user_id") String user_id);

    /**
     * Like verifyOTP with country_code added after contact_number; the answer is VerifyResponse.
     */
    @FormUrlEncoded
    @POST("verifyOTPOld")
    Call<VerifyResponse> verifyOTPOld(@Field("contact_number") String contact_number, @Field("country_code") String country_code, @Field("otp") String otp, @Field("user_id") String user_id);

    /**
     * Eight fields, with the name, image and email sent alongside the OTP.
     */
    @FormUrlEncoded
    @POST("verifyOtpWithNumberLatest")
    Call<VerifyOtpResponse> verifyOtpWithNumberLatest(@Field("contact_number") String contact_number, @Field("country_code") String country_code, @Field("client_id") String client_id, @Field("otp") String otp, @Field("first_name") String first_name, @Field("last_name") String last_name, @Field("profile_image") String profile_image, @Field("email") String email);
}
