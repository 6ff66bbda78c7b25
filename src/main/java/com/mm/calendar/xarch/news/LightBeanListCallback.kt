package com.mm.calendar.xarch.news

import com.mm.calendar.bean.LightBean
import com.xuexiang.xhttp2.h.b_2

// Subclass that keeps the List<LightBean> type argument available at runtime.
class LightBeanListCallback : b_2<List<LightBean?>?>()
