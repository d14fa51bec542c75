package com.jalvidor.base.common.entity;

/**
 * The result of a submitted evaluation.
 */
public class EvaluationResultEn {
}
