// { "framework": "Vue" }
// Replacement of the app's backend for running and testing here: the small Weex bundle served at /weex/index.js,
// which the seeded users' index_url points to.
"use strict";
new Vue({
  el: '#root',
  data: { title: '商家中心', hint: '本页由替代后端提供 (stubs/server)' },
  render: function (h) {
    return h('div', { staticStyle: { padding: '40px', alignItems: 'center' } }, [
      h('text', { staticStyle: { fontSize: '44px', color: '#333333' } }, [this.title]),
      h('text', { staticStyle: { fontSize: '28px', color: '#999999', marginTop: '20px' } }, [this.hint])
    ]);
  }
});
