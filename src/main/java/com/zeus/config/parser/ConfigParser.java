package com.zeus.config.parser;

import com.zeus.config.entity.ConfigInfo;

public interface ConfigParser<T> {

    T parse(ConfigInfo info);
}
