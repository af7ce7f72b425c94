/*
 * native-lib: the app's JNI library. Each class that declares stringFromJNI() gets the
 * {"MyPrm":[...]} list (ParamHolder) of the request field names that it sends.
 */
#include <jni.h>

#define PARAMS(cls, json) \
    JNIEXPORT jstring JNICALL Java_com_renvavo_easymoney_earntospin_##cls##_stringFromJNI( \
            JNIEnv *env, jobject self) { \
        (void) self; \
        return (*env)->NewStringUTF(env, json); \
    }

PARAMS(MyApplication, "{\"MyPrm\":[\"package_name\"]}")
PARAMS(activities_SplashScreen, "{\"MyPrm\":[\"package_name\"]}")
PARAMS(activities_SpinnerGame, "{\"MyPrm\":[\"coins\"]}")
PARAMS(activities_BrainGame, "{\"MyPrm\":[\"game_id\"]}")
PARAMS(activities_ChooseColor, "{\"MyPrm\":[\"game_id\"]}")
PARAMS(activities_FlipCoin, "{\"MyPrm\":[\"game_id\"]}")
PARAMS(activities_MyTeam, "{\"MyPrm\":[\"user_id\"]}")
PARAMS(activities_NetworkUser, "{\"MyPrm\":[\"user_id\"]}")
PARAMS(activities_SelectedRedeem, "{\"MyPrm\":[\"plan_id\",\"email\",\"mobile\"]}")
PARAMS(activities_VerifyEarn, "{\"MyPrm\":[\"referral_code\"]}")
PARAMS(fragments_QueryFragment, "{\"MyPrm\":[\"type_id\",\"message\",\"image_one\",\"image_two\"]}")
