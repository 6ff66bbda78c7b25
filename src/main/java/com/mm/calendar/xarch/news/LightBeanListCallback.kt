package com.mm.calendar.xarch.news

import com.mm.calendar.bean.LightBean
import com.google.gson.reflect.TypeToken

// Subclass that keeps the List<LightBean> type argument available at runtime.
class LightBeanListCallback : TypeToken<List<LightBean?>?>()
