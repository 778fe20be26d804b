/*
 * Lists the error codes and human-readable messages placed in replies. JSON output is produced by
 * ReplyErrorSerializer, and toString gives a readable form for logs.
 */
package com.elrino.integration.vio.model;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.elrino.integration.vio.utils.ReplyErrorSerializer;

@JsonSerialize(using = ReplyErrorSerializer.class)
public enum ReplyError {


    /**
     * Codes are strings, so "500-01"-style values fit alongside plain numbers.
     */
    INTERNAL_SERVICE_ERROR("6", "Внутренняя ошибка сервиса"),
    INVALID_DOCUMENT_FORMAT_ERROR("7", "Документ не соответствует формату"),
    TIMEOUT_ERROR("8", "Внешняя система не ответила в установленное время"),
    EXTERNAL_SYSTEM_ERROR("9", "Внутренняя ошибка в вызываемой внешней системе"),
    ROUTE_DOCUMENT_ERROR("10", "Ошибка определения маршрута для документа"),
    EXCEPTION_FORM_ERROR("11", "Ошибка формирования сообщения об ошибке"),
    SEND_DOCUMENT_IN_FP_ERROR("12", "Ошибка отправки документа в ФП"),
    // Ошибки при приёме заявления в УСПН
    USPN_EMPTY_REGISTER_NUMBER("500-01", "Регистрационный номер заявления не заполнен!"),
    USPN_EXIST_REGISTER_NUMBER("500-02", "Заявление с регистрационным номером, уже поступало в систему!"),
    /**
     * The ${id} placeholder is stored literally; nothing in this enum substitutes it.
     */
    USPN_EXIST_EHD_ID("500-03", "Квитанция с ЕХД id(${id}), уже поступала в систему!"),
    USPN_WRONG_TYPE("500-04", "Имя файла не соответствует типу документа!");

    private String code;
    private String message;

    ReplyError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    /**
     * Enum constants are singletons, so these setters change the code or message for every user of
     * that constant in the JVM.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // For TIMEOUT_ERROR this yields {error-code: 8, error-message: Внешняя система не ответила
        // в установленное время}.
        return "{error-code: " + code +
                ", error-message: " + message + '}';
    }

}
