package com.drabenex.xmediator.core.domain.core

/**
 * Result of an operation that can fail: the error comes first. Both sides are covariant, so
 * error(x) fits any Either<X, V> and success(v) any Either<E, V>.
 */
sealed class Either<out E, out V> {
    data class Error<out E>(val error: E) : Either<E, Nothing>()
    data class Success<out V>(val value: V) : Either<Nothing, V>()
}

/**
 * Returns Either<E, Nothing>, whereas success() keeps the narrower Either.Success type.
 */
fun <E> error(error: E): Either<E, Nothing> = Either.Error(error)

fun <V> success(value: V): Either.Success<V> = Either.Success(value)

/**
 * Renamed on the JVM because it would otherwise compile to the same static error(Object) as the
 * top-level error().
 */
@JvmName("toError")
fun <E> E.error(): Either<E, Nothing> = Either.Error(this)

/**
 * Renamed on the JVM to keep it apart from the top-level success() with the same erased signature.
 */
@JvmName("toSuccess")
fun <V> V.success(): Either<Nothing, V> = Either.Success(this)

/** The success value, or null for an error. */
val <V> Either<*, V>.value: V? get() = (this as? Either.Success)?.value

val Either<*, *>.isSuccess: Boolean get() = this is Either.Success

/** (error, null) or (null, value). */
val <E, V> Either<E, V>.toPair: Pair<E?, V?>
    get() = when (this) {
        is Either.Error -> error to null
        is Either.Success -> null to value
    }

inline fun <E, V, R> Either<E, V>.fold(ifError: (E) -> R, ifSuccess: (V) -> R): R = when (this) {
    is Either.Error -> ifError(error)
    is Either.Success -> ifSuccess(value)
}

inline fun <E, V, R> Either<E, V>.map(transform: (V) -> R): Either<E, R> = flatMap { Either.Success(transform(it)) }

/**
 * An error is returned as is, so transform never runs after the first failure. map inherits this
 * behavior.
 */
inline fun <E, V, R> Either<E, V>.flatMap(transform: (V) -> Either<E, R>): Either<E, R> = when (this) {
    is Either.Error -> this
    is Either.Success -> transform(value)
}

inline fun <E, V> Either<E, V>.onSuccess(action: (V) -> Unit): Either<E, V> = also { if (it is Either.Success) action(it.value) }

inline fun <E, V> Either<E, V>.onError(action: (E) -> Unit): Either<E, V> = also { if (it is Either.Error) action(it.error) }

inline fun <E, V> Either<E, V>.getOrElse(default: (E) -> V): V = fold(default) { it }
