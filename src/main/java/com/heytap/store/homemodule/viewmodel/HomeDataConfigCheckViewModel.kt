/*
 * Filters the home page component list in place, using validation rules read from the
 * "home_config" tab of HomeGlobalConfigViewModel. checkHomeDataForFilter reloads the rules into
 * two maps: one keyed by modelCode and one keyed by modelCode and then id. It checks each
 * component first against its modelCode rule and then against its id rule. The recursive validator
 * walks a component together with its rule tree: it tests regexes on strings, required and per-key
 * rules on objects, and length, per-element and positional rules on arrays. It returns the first
 * error text or null, and a failing component is swapped for the rule's replacement JSON when one
 * is given or dropped otherwise.
 */
package com.heytap.store.homemodule.viewmodel

import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.homemodule.config.HomeGlobalConfigViewModel
import com.heytap.store.homemodule.data.HomeDataCheckResult
import com.heytap.store.homemodule.data.createNotChangeResult
import com.heytap.store.platform.tools.LogUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

private const val VARIFY_RULE = "verify"
private const val NECESSARY_KEY = "necessary"
private const val STRING_REX = "stringrex"
private const val KEY_ARRAY_WRAPPER = "keyarray"
private const val KEY_WRAPPER = "key"
private const val REVEAL_RULE = "revealrule" //近当数据不匹配时，生效。用于返回该组件的映像
private const val REVEAL_DATA_RULE = "replace" //返回内容
private const val HOME_FLOOR_PRE_FIX = "HOME_FLOOR_"
private const val SUB_VARIFY_RULE = "subverify"
private const val MIN_LENGTH = "minlength"
private const val MAX_LENGTH = "maxlength"

object HomeDataConfigCheckViewModel {

     /**
      * Rules keyed by modelCode, built from config keys such as HOME_FLOOR_12, and replaced by a
      * new map on each successful load.
      */
     var homeFloorTypeRule: Map<Int,JSONObject>? = null
     /**
      * Rules keyed by modelCode and then by component id, so a key such as HOME_FLOOR_12_305 fills
      * entry [12][305].
      */
     var homeFloorObjRule: Map<Int,Map<Int,JSONObject>>? = null

    /**
     * Returns an error text when the array length breaks minlength or maxlength, otherwise null.
     * Bounds are read as strings and parsed, and a bound that fails to parse is ignored; for
     * example, minlength "2" on a one-element array gives "minLen:2 curLen:1".
     */
    private fun checkArrayLength(array: JSONArray, rule: JSONObject?): String? {
        val len = array.length()
        if (rule?.has(MIN_LENGTH) == true) {
            try {
                rule.getString(MIN_LENGTH).toInt().let {
                    if (len < it) {
                        return "minLen:$it curLen:$len"
                    }
                }
            }catch (ignore:Throwable){}
        }
        if (rule?.has(MAX_LENGTH) == true) {
            try {
                rule.getString(MAX_LENGTH).toInt().let {
                    if (len > it) {
                        return "maxLen:$it curLen:$len"
                    }
                }
            }catch (ignore:Throwable){}
        }
        return null
    }

    /**
     * A null rule or a passing check yields createNotChangeResult, while an error text goes to
     * replaceOrRemoveData. The non-null assertion holds because result can only be non-null when
     * typeRule was non-null.
     */
    private fun checkHomeComponentSingleRule(component: JSONObject, typeRule: JSONObject?): HomeDataCheckResult {
        val result = typeRule?.let {
            checkJsonDataIsValid(component, typeRule)
        }
        return if (result == null) {
            createNotChangeResult(component)
        } else {
            replaceOrRemoveData(component, typeRule!!, result)
        }
    }

    /**
     * Returns the first error text, prefixed with the key or index path where it occurred, or null
     * when the value passes, is null, has no rule, or is neither a string, object nor array.
     */
    private fun checkJsonDataIsValid(dataObject: Any?, unitRuleObject: JSONObject?): String? {
        if (dataObject == null) {
            return null
        }
        if (unitRuleObject == null) {
            return null
        }
        try {
            //当为字符串，且存在正则表达式的时候，进行正则校验
            if (dataObject is String) {
                if (!checkStringRex(dataObject, unitRuleObject)) {
                    return "正则表达式校验失败: $unitRuleObject to  $dataObject"
                }
            } else if (dataObject is JSONObject) {
                //当前为JSONObject,那么会判断是否完全包含指定的key
                val verifyRule =unitRuleObject.optJSONObject( VARIFY_RULE)
                var errorMsg: String?
                if (verifyRule != null) {
                    errorMsg=checkNecessary(dataObject, verifyRule)
                    if (errorMsg != null) {
                        return "关键字段 $verifyRule  出现：$errorMsg"
                    }
                }
                //每个Key对应的值，会循环校验
                val keyRules=unitRuleObject.optJSONObject( KEY_WRAPPER)
                if (keyRules!=null){
                    val keys = keyRules.keys()?:return null
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // A key listed in the rules but absent from the data makes get throw, and
                        // the catch below then treats the whole check as passed.
                        val value = dataObject.get(key)
                        val ruleObject = keyRules.getJSONObject(key)
                        errorMsg = checkJsonDataIsValid(value, ruleObject)
                        if (errorMsg!=null) {
                            return "key:$key $errorMsg"
                        }
                    }
                }
            } else if (dataObject is JSONArray) {
                val verifyRule =unitRuleObject.optJSONObject( VARIFY_RULE)
                var errorMsg: String?
                if (verifyRule != null) {
                    errorMsg=checkArrayLength(dataObject, verifyRule)
                    if (errorMsg != null) {
                        return errorMsg
                    }
                }
                //当为数组的时候，会判断是否存在子规则，然后进行校验
                if (unitRuleObject.has(SUB_VARIFY_RULE)) {
                    // subverify is wrapped as the verify rule of every element, so each element
                    // must be an object holding the necessary keys; a non-object element throws
                    // and ends the check as passed.
                    val subRuleObj = unitRuleObject.getJSONObject(SUB_VARIFY_RULE)
                    val wrapObj = JSONObject()
                    wrapObj.put(VARIFY_RULE, subRuleObj)
                    val len = dataObject.length()
                    for (index in 0 until len) {
                        errorMsg = checkJsonDataIsValid(dataObject.getJSONObject(index), wrapObj)
                        if (errorMsg!=null) {
                            return "通用规则校验失败 下标：$index $errorMsg"
                        }
                    }
                }
                //当为数组的时候，会判断是否存在校验数组
                if (unitRuleObject.has(KEY_ARRAY_WRAPPER)) {
                    val ruleArray = unitRuleObject.getJSONArray(KEY_ARRAY_WRAPPER)
                    // Element i is paired with rule i only up to the shorter length, so 5 elements
                    // and 3 rules check indices 0 to 2; a rule entry that is not an object lets
                    // its element pass.
                    val len = dataObject.length().coerceAtMost(ruleArray.length())
                    for (index in 0 until len) {
                        val obj = dataObject.getJSONObject(index)
                        val rule = ruleArray.get(index)
                        val ruleObj = if (rule is JSONObject) {
                            rule
                        } else {
                            null
                        }
                        errorMsg = checkJsonDataIsValid(obj, ruleObj)
                        if (errorMsg!=null) {
                            return " 数组规则校验失败 下标：$index $errorMsg"
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is reported through a new exception carrying the data and the original
            // message, and the value then counts as valid because null is returned.
            e.printStackTrace()
            try {
                throw Exception( "首页 数据校验抛出异常：dataObject is $dataObject   exception is: ${e.message} ")
            }catch (e1:Exception){
                e1.reportExceptionEvent()
            }
        }
        return null
    }

    /**
     * Returns a message naming the first key from the necessary list that the data lacks; entries
     * are turned into strings and empty ones are skipped.
     */
    private fun checkNecessary(dataJson: JSONObject, verifyRule: JSONObject?): String? {
        //检查关键key的存在性
        if (verifyRule?.has(NECESSARY_KEY) == true) {
            val necessaryArray = verifyRule.getJSONArray(NECESSARY_KEY)
            val len = necessaryArray.length()
            for (index in 0 until len) {
                //key不能为空
                val necessaryKey = necessaryArray.get(index).toString()
                if (necessaryKey.isNotEmpty()) {
                    if (!dataJson.has(necessaryKey)) {
                        return "必要字段不存在$necessaryKey"
                    }
                }
            }
        }
        return null
    }

    /**
     * True when there is no stringrex, when the whole string matches it (matches, not find), or
     * when the pattern fails to compile.
     */
    private fun checkStringRex(str: String, ruleJson: JSONObject): Boolean {
        try {
            if (ruleJson.has(STRING_REX)) {
                val regex = ruleJson.getString(STRING_REX)
                return Pattern.compile(regex).matcher(str).matches()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Keys without the HOME_FLOOR_ prefix or with empty values are skipped, and a key whose parts
     * are not integers or whose value is not JSON is reported and skipped on its own.
     */
    private fun getHomeDataCheckRuleFromCache() {
        try {
            val pair =
                HomeGlobalConfigViewModel.getConfigTab("home_config")
            val tempFloorTypeMap = LinkedHashMap<Int,JSONObject>()
            val tempFloorObjMap = LinkedHashMap<Int,MutableMap<Int,JSONObject>>()
            pair?.keys?.forEach {
                if (it.startsWith(HOME_FLOOR_PRE_FIX)) {
                    try {
                        val ruleJsonString = pair[it]
                        if (!ruleJsonString.isNullOrEmpty()) {
                            val parseToolCode = it.replace(HOME_FLOOR_PRE_FIX, "")
                            val ruleJsonObject = JSONObject(ruleJsonString)
                            // With an underscore, the first two parts become modelCode and id, and
                            // any further parts are ignored.
                            if (parseToolCode.contains("_")) {
                                val split = parseToolCode.split("_")
                                val floorType = split[0].toInt()
                                val floorId = split[1].toInt()
                                val tempRuleMap = tempFloorObjMap[floorType]?: mutableMapOf()
                                tempRuleMap[floorId] = ruleJsonObject
                                tempFloorObjMap[floorType] = tempRuleMap
                            } else {
                                tempFloorTypeMap[parseToolCode.toInt()] = ruleJsonObject
                            }
                        }
                    } catch (e: Exception) {
                        e.reportExceptionEvent()
                        e.printStackTrace()
                    }
                }
            }
            // The maps are assigned only after every key is read, so a failure before this point
            // keeps the previous rules.
            homeFloorTypeRule = tempFloorTypeMap
            homeFloorObjRule = tempFloorObjMap
        } catch (e: Exception) {
            e.reportExceptionEvent()
            e.printStackTrace()
        }
    }

    /**
     * When revealrule.replace holds a JSON string, returns that parsed object as the replacement
     * with hasChange set. If that rule is absent or the string is not valid JSON, the original is
     * marked for removal instead.
     */
    private fun replaceOrRemoveData(dataJson: JSONObject, rule: JSONObject, errorMsg: String): HomeDataCheckResult {
        //需要进行移除或者替换
        var replaceJson: JSONObject? = null
        try {
            //如果存在返回值
            if (rule.has(REVEAL_RULE)) {
                val revealRuleJson=rule.getJSONObject(REVEAL_RULE)
                val replaceStr = revealRuleJson.getString(REVEAL_DATA_RULE)
                replaceJson = JSONObject(replaceStr)
                return HomeDataCheckResult(hasChange = true, isRemove = false, homeComponent = replaceJson, failReason = errorMsg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return  HomeDataCheckResult(hasChange = false, isRemove = true, homeComponent = dataJson, failReason = errorMsg)
    }

    /**
     * 按配置规则校验首页数据，替换或移除不符合规则的组件
     */
    fun checkHomeDataForFilter(homeJson: JSONObject) {
        // Rules are reloaded on every call, and the null checks only stop the run when nothing has
        // assigned the maps yet.
        getHomeDataCheckRuleFromCache()
        if (homeFloorTypeRule == null) return
        if (homeFloorObjRule == null) return
        val data = homeJson.getJSONArray("data")
        val len = data.length()
        // Kept and replacement components are collected here and put back under "data" at the end,
        // so the caller's homeJson is changed in place.
        val newData = JSONArray()
        for (index in 0 until len) {
            var component = data.getJSONObject(index)
            val shouldAdd = try {
                val type = component.getInt("modelCode")
                val designCode = component.getInt("id")
                val typeRule = homeFloorTypeRule?.get(type)
                val singleRule = homeFloorObjRule?.get(type)?.get(designCode)
                val componentCheckResult = checkHomeComponentSingleRule(component, typeRule)
                var shouldAdd = true
                // A type-rule replacement is added directly when no id rule exists; when an id
                // rule exists, the replacement becomes the component that the id rule checks next.
                if (componentCheckResult.hasChange) {
                    if (singleRule != null) {
                        component = componentCheckResult.homeComponent
                        LogUtils.i("CheckViewModel 组件被替换 校验规则 $typeRule")
                        LogUtils.i("CheckViewModel 组件替换 组件 $component")
                    } else {
                        newData.put(componentCheckResult.homeComponent)
                        continue
                    }
                } else if (componentCheckResult.isRemove || singleRule != null) {
                    shouldAdd = false
                    LogUtils.i("CheckViewModel modelCode: $type  id: $designCode 组件移除 原因：${componentCheckResult.failReason} 校验规则 $typeRule")
                    LogUtils.i("CheckViewModel modelCode: $type  id: $designCode 组件移除 组件 $component")
                }
                if (singleRule != null) {
                    val singleCheckResult = checkHomeComponentSingleRule(component, singleRule)
                    // An id-rule replacement is added here and skips the shared add after the try.
                    if (singleCheckResult.hasChange) {
                        newData.put(singleCheckResult.homeComponent)
                        continue
                    } else if (singleCheckResult.isRemove) {
                        shouldAdd = false
                        LogUtils.i("CheckViewModel modelCode: $type  id: $designCode  组件移除 原因：${singleCheckResult.failReason} 校验规则 $singleRule")
                        LogUtils.i("CheckViewModel modelCode: $type  id: $designCode  组件移除 组件 $component")
                    } else {
                        shouldAdd = true
                    }
                }
                shouldAdd
            } catch (e: Exception) {
                // Any error while checking, such as a missing modelCode or id, keeps the component
                // unchanged.
                e.printStackTrace()
                LogUtils.i("CheckViewModel 组件校验过程出异常 ${e.message}")
                true
            }
            if (shouldAdd) {
                newData.put(component)
            }
        }
        homeJson.put("data", newData)
    }

    /**
     * Asks HomeGlobalConfigViewModel to fetch the same "home_config" tab that the rule loader
     * reads.
     */
    fun requestHomeDataCheckConfig() {
        HomeGlobalConfigViewModel.requestData("home_config")
    }

}
