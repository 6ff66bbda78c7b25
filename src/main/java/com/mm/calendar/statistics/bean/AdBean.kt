/*
 * Carries one ad statistics record: the init block copies the seven constructor strings into
 * private fields, next to the shared fields inherited from BasicBean, which stay empty until a
 * caller runs initBaseData on the instance.
 */
package com.mm.calendar.statistics.bean

class AdBean(
    advplatformStr: String,     //广告平台
    advtypeStr: String, // 广告类型
    appidStr: String,   //广告APPID
    tagidStr: String,   //广告位id
    typeStr: String,    //广告操作类型
    errorcodeStr: String,    //广告错误码
    materialidStr: String    //广告素材id
) : BasicBean() {
    private var advplatform: String = ""
    private var advtype: String = ""
    private var appid: String = ""
    private var tagid: String = ""
    private var type: String = ""
    private var errorcode: String = ""
    private var materialid: String = ""

    init {
        // Property initializers run in declaration order before this block, so the empty defaults
        // above are replaced here; moving the block above the fields would reset them to empty.
        initAdData(
            advplatformStr,
            advtypeStr,
            appidStr,
            tagidStr,
            typeStr,
            errorcodeStr,
            materialidStr
        )
    }

    private fun initAdData(
        advplatform: String,
        advtype: String,
        appid: String,
        tagid: String,
        type: String,
        errorcode: String,
        materialid: String
    ) {
        this.advplatform = advplatform
        this.advtype = advtype
        this.appid = appid
        this.tagid = tagid
        this.type = type
        this.errorcode = errorcode
        this.materialid = materialid
    }
}
