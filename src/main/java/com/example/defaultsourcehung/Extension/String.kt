package com.example.defaultsourcehung.Extension

import java.text.Normalizer

// "Bài hát Đẹp" -> "Bai hat Dep": accents dropped so searches match either way.
fun String.removeAccents(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")
        .replace('đ', 'd').replace('Đ', 'D')
