// Stand-in for the dalvovio native core (the real core can't be had here).
// FFI plumbing that follows the UniFFI contract of the Kotlin bindings: buffers, call status,
// serialization, objects, futures and the EventHandler callback vtable.

use crate::lock;
use std::ffi::c_void;
use std::mem::ManuallyDrop;
use std::panic::{catch_unwind, AssertUnwindSafe};
use std::ptr::null_mut;
use std::sync::atomic::{AtomicPtr, AtomicU64, Ordering};
use std::sync::{Arc, Mutex};

#[repr(C)]
pub struct RustBuffer {
    pub capacity: u64,
    pub len: u64,
    pub data: *mut u8,
}

impl RustBuffer {
    pub fn from_vec(v: Vec<u8>) -> Self {
        let mut v = ManuallyDrop::new(v);
        if v.capacity() == 0 {
            v.reserve(1); // data is never null, not even for an empty buffer
        }
        RustBuffer { capacity: v.capacity() as u64, len: v.len() as u64, data: v.as_mut_ptr() }
    }
    pub fn into_vec(self) -> Vec<u8> {
        if self.data.is_null() {
            return Vec::new();
        }
        unsafe { Vec::from_raw_parts(self.data, self.len as usize, self.capacity as usize) }
    }
    pub fn empty() -> Self {
        RustBuffer { capacity: 0, len: 0, data: null_mut() }
    }
}

#[repr(C)]
pub struct ForeignBytes {
    pub len: i32,
    pub data: *const u8,
}

#[repr(C)]
pub struct RustCallStatus {
    pub code: i8,
    pub error_buf: RustBuffer,
}

/// A top-level String argument: the whole buffer is UTF-8, no length prefix.
pub fn s(v: Vec<u8>) -> Result<String, String> {
    String::from_utf8(v).map_err(|_| "invalid UTF-8 in a string argument".to_string())
}

/// Big-endian writer in the FfiConverter layout.
#[derive(Default)]
pub struct W(pub Vec<u8>);

impl W {
    pub fn u8(&mut self, v: u8) -> &mut Self {
        self.0.push(v);
        self
    }
    pub fn bool(&mut self, v: bool) -> &mut Self {
        self.u8(v as u8)
    }
    pub fn i32(&mut self, v: i32) -> &mut Self {
        self.0.extend_from_slice(&v.to_be_bytes());
        self
    }
    pub fn u64(&mut self, v: u64) -> &mut Self {
        self.0.extend_from_slice(&v.to_be_bytes());
        self
    }
    pub fn str(&mut self, v: &str) -> &mut Self {
        self.i32(v.len() as i32);
        self.0.extend_from_slice(v.as_bytes());
        self
    }
    pub fn opt_u64(&mut self, v: Option<u64>) -> &mut Self {
        match v {
            Some(v) => self.u8(1).u64(v),
            None => self.u8(0),
        }
    }
    pub fn opt_str(&mut self, v: Option<&str>) -> &mut Self {
        match v {
            Some(v) => self.u8(1).str(v),
            None => self.u8(0),
        }
    }
    pub fn ptr<T>(&mut self, a: &Arc<T>) -> &mut Self {
        self.u64(Arc::into_raw(a.clone()) as u64) // an owned reference for Kotlin
    }
}

/// Big-endian reader in the FfiConverter layout.
pub struct Rd<'a> {
    b: &'a [u8],
    p: usize,
}

impl<'a> Rd<'a> {
    pub fn new(b: &'a [u8]) -> Self {
        Rd { b, p: 0 }
    }
    pub fn take(&mut self, n: usize) -> Result<&'a [u8], String> {
        if self.p + n > self.b.len() {
            return Err("truncated buffer".into());
        }
        self.p += n;
        Ok(&self.b[self.p - n..self.p])
    }
    pub fn rest(&mut self) -> &'a [u8] {
        let r = &self.b[self.p..];
        self.p = self.b.len();
        r
    }
    pub fn u8(&mut self) -> Result<u8, String> {
        Ok(self.take(1)?[0])
    }
    pub fn bool(&mut self) -> Result<bool, String> {
        Ok(self.u8()? != 0)
    }
    pub fn i32(&mut self) -> Result<i32, String> {
        Ok(i32::from_be_bytes(self.take(4)?.try_into().unwrap()))
    }
    pub fn u64(&mut self) -> Result<u64, String> {
        Ok(u64::from_be_bytes(self.take(8)?.try_into().unwrap()))
    }
    pub fn str(&mut self) -> Result<String, String> {
        let n = self.i32()?;
        if n < 0 {
            return Err("negative string length".into());
        }
        s(self.take(n as usize)?.to_vec())
    }
}

// ---- objects -------------------------------------------------------------------------------

pub struct CoreErr(pub String);

pub fn set_err(st: *mut RustCallStatus, msg: String) {
    if let Some(st) = unsafe { st.as_mut() } {
        let p = Arc::into_raw(Arc::new(CoreErr(msg))) as u64;
        st.code = 1;
        st.error_buf = RustBuffer::from_vec(p.to_be_bytes().to_vec());
    }
}

fn set_panic(st: *mut RustCallStatus, msg: String) {
    if let Some(st) = unsafe { st.as_mut() } {
        st.code = 2;
        st.error_buf = RustBuffer::from_vec(msg.into_bytes());
    }
}

pub fn panic_msg(p: Box<dyn std::any::Any + Send>) -> String {
    if let Some(s) = p.downcast_ref::<&str>() {
        s.to_string()
    } else if let Some(s) = p.downcast_ref::<String>() {
        s.clone()
    } else {
        "panic in the native core".into()
    }
}

/// The value a call returns when it fails (Kotlin ignores it then).
pub trait Dflt {
    fn dflt() -> Self;
}
macro_rules! dflt {
    ($($t:ty = $v:expr),*) => { $(impl Dflt for $t { fn dflt() -> Self { $v } })* };
}
dflt!(() = (), i8 = 0, i64 = 0, RustBuffer = RustBuffer::empty(), *const c_void = std::ptr::null());

/// Runs one synchronous call: Err becomes a CoreError (code 1), a panic becomes code 2.
pub fn call<T: Dflt>(st: *mut RustCallStatus, f: impl FnOnce() -> Result<T, String>) -> T {
    match catch_unwind(AssertUnwindSafe(f)) {
        Ok(Ok(v)) => v,
        Ok(Err(m)) => {
            set_err(st, m);
            T::dflt()
        }
        Err(p) => {
            set_panic(st, panic_msg(p));
            T::dflt()
        }
    }
}

// CoreError

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_clone_coreerror(p: *const c_void, _st: *mut RustCallStatus) -> *const c_void {
    unsafe { Arc::increment_strong_count(p as *const CoreErr) };
    p
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_free_coreerror(p: *const c_void, _st: *mut RustCallStatus) {
    if !p.is_null() {
        unsafe { drop(Arc::from_raw(p as *const CoreErr)) };
    }
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_coreerror_message(p: *const c_void, st: *mut RustCallStatus) -> RustBuffer {
    call(st, || {
        if p.is_null() {
            return Err("null CoreError".into());
        }
        let e = unsafe { Arc::from_raw(p as *const CoreErr) }; // a method consumes the reference it gets
        Ok(RustBuffer::from_vec(e.0.clone().into_bytes()))
    })
}

// CounterModel: a live counter shared with the core

pub type Counter = Arc<AtomicU64>;

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_clone_countermodel(p: *const c_void, _st: *mut RustCallStatus) -> *const c_void {
    unsafe { Arc::increment_strong_count(p as *const AtomicU64) };
    p
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_free_countermodel(p: *const c_void, _st: *mut RustCallStatus) {
    if !p.is_null() {
        unsafe { drop(Arc::from_raw(p as *const AtomicU64)) };
    }
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_constructor_countermodel_new(n: i64, _st: *mut RustCallStatus) -> *const c_void {
    Arc::into_raw(Arc::new(AtomicU64::new(n as u64))) as *const c_void
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_countermodel_get(p: *const c_void, st: *mut RustCallStatus) -> i64 {
    call(st, || {
        if p.is_null() {
            return Err("null CounterModel".into());
        }
        let c = unsafe { Arc::from_raw(p as *const AtomicU64) };
        Ok(c.load(Ordering::SeqCst) as i64)
    })
}

// RustBuffer management

#[no_mangle]
pub extern "C" fn ffi_dalvovio_rustbuffer_alloc(size: i64, _st: *mut RustCallStatus) -> RustBuffer {
    RustBuffer::from_vec(vec![0u8; size.max(0) as usize])
}

#[no_mangle]
pub extern "C" fn ffi_dalvovio_rustbuffer_from_bytes(b: ForeignBytes, _st: *mut RustCallStatus) -> RustBuffer {
    let v =
        if b.data.is_null() || b.len <= 0 { Vec::new() } else { unsafe { std::slice::from_raw_parts(b.data, b.len as usize) }.to_vec() };
    RustBuffer::from_vec(v)
}

#[no_mangle]
pub extern "C" fn ffi_dalvovio_rustbuffer_free(b: RustBuffer, _st: *mut RustCallStatus) {
    drop(b.into_vec());
}

#[no_mangle]
pub extern "C" fn ffi_dalvovio_rustbuffer_reserve(b: RustBuffer, additional: i64, _st: *mut RustCallStatus) -> RustBuffer {
    let mut v = b.into_vec();
    v.reserve(additional.max(0) as usize);
    RustBuffer::from_vec(v)
}

// ---- futures: each async call runs on its own thread ---------------------------------------

pub type Wake = extern "C" fn(u64, i8);

pub enum Val {
    Ptr(usize, fn(usize)), // the pointer and how to release it if nobody takes it
    Buf(Vec<u8>),
    Unit,
}

#[derive(Default)]
struct FutInner {
    res: Option<Result<Val, String>>,
    wake: Option<(Wake, u64)>,
    cancelled: bool,
}

impl Drop for FutInner {
    fn drop(&mut self) {
        if let Some(Ok(Val::Ptr(p, release))) = self.res.take() {
            release(p);
        }
    }
}

pub struct Fut(Mutex<FutInner>);

impl Fut {
    pub fn cancelled(&self) -> bool {
        lock(&self.0).cancelled
    }
}

pub fn spawn_future(f: impl FnOnce(&Fut) -> Result<Val, String> + Send + 'static) -> i64 {
    let fut = Arc::new(Fut(Mutex::new(FutInner::default())));
    let f2 = fut.clone();
    std::thread::spawn(move || {
        let r = catch_unwind(AssertUnwindSafe(|| f(&f2))).unwrap_or_else(|p| Err(panic_msg(p)));
        let wake = {
            let mut g = lock(&f2.0);
            g.res = Some(r);
            g.wake.take()
        };
        if let Some((w, d)) = wake {
            w(d, 0);
        }
    });
    Arc::into_raw(fut) as i64
}

fn fut<'a>(h: i64) -> &'a Fut {
    unsafe { &*(h as *const Fut) }
}

fn fut_poll(h: i64, w: Wake, data: u64) {
    let ready = {
        let mut g = lock(&fut(h).0);
        if g.res.is_some() || g.cancelled {
            true
        } else {
            g.wake = Some((w, data));
            false
        }
    };
    if ready {
        w(data, 0);
    }
}

fn fut_cancel(h: i64) {
    let wake = {
        let mut g = lock(&fut(h).0);
        g.cancelled = true;
        g.wake.take()
    };
    if let Some((w, d)) = wake {
        w(d, 0);
    }
}

fn fut_free(h: i64) {
    if h != 0 {
        unsafe { drop(Arc::from_raw(h as *const Fut)) };
    }
}

fn fut_complete(h: i64, st: *mut RustCallStatus) -> Option<Val> {
    let r = lock(&fut(h).0).res.take();
    match r {
        Some(Ok(v)) => Some(v),
        Some(Err(m)) => {
            set_err(st, m);
            None
        }
        None => {
            if let Some(st) = unsafe { st.as_mut() } {
                st.code = 3; // cancelled
            }
            None
        }
    }
}

macro_rules! future_kind {
    ($poll:ident, $cancel:ident, $free:ident, $complete:ident, $t:ty, $conv:expr) => {
        #[no_mangle]
        pub extern "C" fn $poll(h: i64, w: Wake, data: u64) {
            fut_poll(h, w, data)
        }
        #[no_mangle]
        pub extern "C" fn $cancel(h: i64) {
            fut_cancel(h)
        }
        #[no_mangle]
        pub extern "C" fn $free(h: i64) {
            fut_free(h)
        }
        #[no_mangle]
        pub extern "C" fn $complete(h: i64, st: *mut RustCallStatus) -> $t {
            let f: fn(Option<Val>) -> $t = $conv;
            f(fut_complete(h, st))
        }
    };
}

macro_rules! numeric_futures {
    ($($t:ty: $p:ident $c:ident $f:ident $k:ident;)*) => {
        $(future_kind!($p, $c, $f, $k, $t, |_| 0 as $t);)*
    };
}

numeric_futures! {
    u8: ffi_dalvovio_rust_future_poll_u8 ffi_dalvovio_rust_future_cancel_u8 ffi_dalvovio_rust_future_free_u8 ffi_dalvovio_rust_future_complete_u8;
    i8: ffi_dalvovio_rust_future_poll_i8 ffi_dalvovio_rust_future_cancel_i8 ffi_dalvovio_rust_future_free_i8 ffi_dalvovio_rust_future_complete_i8;
    u16: ffi_dalvovio_rust_future_poll_u16 ffi_dalvovio_rust_future_cancel_u16 ffi_dalvovio_rust_future_free_u16 ffi_dalvovio_rust_future_complete_u16;
    i16: ffi_dalvovio_rust_future_poll_i16 ffi_dalvovio_rust_future_cancel_i16 ffi_dalvovio_rust_future_free_i16 ffi_dalvovio_rust_future_complete_i16;
    u32: ffi_dalvovio_rust_future_poll_u32 ffi_dalvovio_rust_future_cancel_u32 ffi_dalvovio_rust_future_free_u32 ffi_dalvovio_rust_future_complete_u32;
    i32: ffi_dalvovio_rust_future_poll_i32 ffi_dalvovio_rust_future_cancel_i32 ffi_dalvovio_rust_future_free_i32 ffi_dalvovio_rust_future_complete_i32;
    u64: ffi_dalvovio_rust_future_poll_u64 ffi_dalvovio_rust_future_cancel_u64 ffi_dalvovio_rust_future_free_u64 ffi_dalvovio_rust_future_complete_u64;
    i64: ffi_dalvovio_rust_future_poll_i64 ffi_dalvovio_rust_future_cancel_i64 ffi_dalvovio_rust_future_free_i64 ffi_dalvovio_rust_future_complete_i64;
    f32: ffi_dalvovio_rust_future_poll_f32 ffi_dalvovio_rust_future_cancel_f32 ffi_dalvovio_rust_future_free_f32 ffi_dalvovio_rust_future_complete_f32;
    f64: ffi_dalvovio_rust_future_poll_f64 ffi_dalvovio_rust_future_cancel_f64 ffi_dalvovio_rust_future_free_f64 ffi_dalvovio_rust_future_complete_f64;
}

future_kind!(
    ffi_dalvovio_rust_future_poll_pointer,
    ffi_dalvovio_rust_future_cancel_pointer,
    ffi_dalvovio_rust_future_free_pointer,
    ffi_dalvovio_rust_future_complete_pointer,
    *const c_void,
    |v| match v {
        Some(Val::Ptr(p, _)) => p as *const c_void,
        _ => std::ptr::null(),
    }
);
future_kind!(
    ffi_dalvovio_rust_future_poll_rust_buffer,
    ffi_dalvovio_rust_future_cancel_rust_buffer,
    ffi_dalvovio_rust_future_free_rust_buffer,
    ffi_dalvovio_rust_future_complete_rust_buffer,
    RustBuffer,
    |v| match v {
        Some(Val::Buf(b)) => RustBuffer::from_vec(b),
        _ => RustBuffer::empty(),
    }
);
future_kind!(
    ffi_dalvovio_rust_future_poll_void,
    ffi_dalvovio_rust_future_cancel_void,
    ffi_dalvovio_rust_future_free_void,
    ffi_dalvovio_rust_future_complete_void,
    (),
    |_| ()
);

// ---- the EventHandler callback interface ---------------------------------------------------

type Method = extern "C" fn(u64, RustBuffer, *mut c_void, *mut RustCallStatus);

#[repr(C)]
pub struct VTable {
    on_library: Option<Method>,
    on_node: Option<Method>,
    on_stats: Option<Method>,
    free: Option<extern "C" fn(u64)>,
}

static VTABLE: AtomicPtr<VTable> = AtomicPtr::new(null_mut());

pub const ON_LIBRARY: usize = 0;
pub const ON_NODE: usize = 1;
pub const ON_STATS: usize = 2;

/// Calls one snapshot method of the foreign handler; the model buffer goes to Kotlin.
pub fn handler_call(which: usize, handle: u64, model: Vec<u8>) -> Result<(), String> {
    let vt = unsafe { VTABLE.load(Ordering::SeqCst).as_ref() }.ok_or("no EventHandler vtable")?;
    let m = [vt.on_library, vt.on_node, vt.on_stats][which].ok_or("EventHandler method missing")?;
    let mut st = RustCallStatus { code: 0, error_buf: RustBuffer::empty() };
    let mut out = 0u64;
    m(handle, RustBuffer::from_vec(model), &mut out as *mut u64 as *mut c_void, &mut st);
    if st.code != 0 {
        let msg = String::from_utf8_lossy(&st.error_buf.into_vec()).into_owned();
        return Err(format!("event handler failed: {msg}"));
    }
    Ok(())
}

pub fn handler_free(handle: u64) {
    if let Some(f) = unsafe { VTABLE.load(Ordering::SeqCst).as_ref() }.and_then(|v| v.free) {
        f(handle);
    }
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_init_callback_vtable_eventhandler(vt: *const VTable) {
    VTABLE.store(vt as *mut VTable, Ordering::SeqCst);
}

// An EventHandler pointer on this side is the foreign handle itself: calls go through the vtable.

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_clone_eventhandler(p: *const c_void, _st: *mut RustCallStatus) -> *const c_void {
    p
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_free_eventhandler(p: *const c_void, _st: *mut RustCallStatus) {
    handler_free(p as u64);
}

fn forward(which: usize, p: *const c_void, model: RustBuffer, st: *mut RustCallStatus) {
    let model = model.into_vec();
    call(st, || handler_call(which, p as u64, model))
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_eventhandler_on_library_model_snapshot(
    p: *const c_void,
    m: RustBuffer,
    st: *mut RustCallStatus,
) {
    forward(ON_LIBRARY, p, m, st)
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_eventhandler_on_node_model_snapshot(p: *const c_void, m: RustBuffer, st: *mut RustCallStatus) {
    forward(ON_NODE, p, m, st)
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_eventhandler_on_stats_model_snapshot(p: *const c_void, m: RustBuffer, st: *mut RustCallStatus) {
    forward(ON_STATS, p, m, st)
}
